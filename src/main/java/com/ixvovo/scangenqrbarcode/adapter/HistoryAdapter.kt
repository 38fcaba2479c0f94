/*
 * Binds each saved scan history entry to a list row and routes the row's taps. onBindViewHolder
 * reads one ModelHistoryShow and formats its date relative to today. It builds a type label from
 * the two helper methods and sets the star, highlight and favicon views. The isSelectItems flag is
 * shared by all rows and decides whether a tap opens ViewScanNew or toggles the entry's isSelect.
 * Selection and bookmark changes are written into the shared list, redrawn with
 * notifyDataSetChanged and reported through SelectListener.
 */
package com.ixvovo.scangenqrbarcode.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.vision.barcode.Barcode
import com.ixvovo.scangenqrbarcode.LayoutFragment.History
import com.ixvovo.scangenqrbarcode.LayoutFragment.History.ModelHistoryShow
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.ViewScanNew
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * modelList is read and changed in place, so isSelect and bookmark edits made here are visible to
 * whoever holds the same list.
 */
class HistoryAdapter (private val mContext: Context,
                      private val activity: Activity,
                      private val modelList: ArrayList<History.ModelHistoryShow>,
                      val itemClick:SelectListener
) :
    RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    /**
     * Selection mode for the whole list. It becomes true on any long press and false again once a
     * tap leaves no entry selected. While it is true, a tap toggles selection instead of opening
     * the entry.
     */
    var isSelectItems:Boolean=false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_history, parent, false)
        return ViewHolder(itemView)
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val m: ModelHistoryShow = modelList[position]

        // sdf both cuts today down to a day and reads createDate. Parsing reads only the leading
        // yyyy/MM/dd text, so createDate must begin in that shape.
        val sdf = SimpleDateFormat("yyyy/MM/dd")
        val sdfYear = SimpleDateFormat("yyyy")
        val sdfTime = SimpleDateFormat("HH:mm")
        val sdfDay = SimpleDateFormat("EEE d MMM")
        var currentDate: Date? = null
        var currentDateDay: Date? = null
        var getDataDateDay: Date? = null
        var getDataDate: Date? = null
        try {
            val cal = Calendar.getInstance()
            // Formatting and then parsing the current time drops the time of day, so the two
            // values are equal only when they fall on the same calendar day.
            currentDate = sdf.parse(sdf.format(cal.time).toString())
            getDataDate = sdf.parse(m.createDate)
            val calYear = Calendar.getInstance()
            // The year-only pattern reads the first four digits and stops at the slash, giving the
            // start of that year. Comparing the two results tells whether the entry is from the
            // current year.
            currentDateDay = sdfYear.parse(sdf.format(calYear.time).toString())
            getDataDateDay = sdfYear.parse(m.createDate)

        } catch (e: ParseException) {

            e.printStackTrace()
        }
        // Same day: show time only; same year: show day and month; otherwise full date
        if (currentDate!!.compareTo(getDataDate) == 0) {
            // The branches compare the createDate string, but the shown text is formatted from
            // createDateFormat. Both must describe the same moment for the label to match its
            // branch.
            holder.dateTimeTV.text = activity.getString(R.string.ToDay)+" " + sdfTime.format(m.createDateFormat) + " "+activity.getString(R.string.UnitTime)
        } else {
            if (currentDateDay!!.compareTo(getDataDateDay) == 0) {
                // Gives the abbreviated weekday, the day number and the abbreviated month in the
                // default locale.
                holder.dateTimeTV.text = sdfDay.format(m.createDateFormat)
            } else {
                holder.dateTimeTV.text = sdf.format(m.createDateFormat)
            }
        }


        // Both values are stored as digit strings. A null or non-numeric value makes the !! or
        // toInt throw.
        val format: Int = m.format!!.toInt()
        val valueFormat: Int = m.valueFormat!!.toInt()

        // The label is the localized content name followed by the barcode type in brackets.
        // checkTypevalueFormat also sets the icon and circle as a side effect. For a content type
        // it does not list, it returns an empty string, leaving only the bracketed part.
        holder.typeTV.text = checkTypevalueFormat(
            holder.BG_TypeRL,holder.typeIV,valueFormat) +"[" + checkType(format,valueFormat) + "]"
        holder.displayValueTV.text = m.displayValue

        val description: String? = m.description
        // description must be non-null. An empty one hides the view so the row shows no blank
        // line.
        if (description!!.isEmpty()) {
            holder.descriptionTV.visibility = View.GONE
        } else {

            // VISIBLE is set again because a recycled row may have been hidden by an earlier entry
            // with an empty description.
            holder.descriptionTV.visibility = View.VISIBLE
            holder.descriptionTV.text = m.description
        }
        // Only the exact string "0" shows the empty star. Any other value, including null, shows
        // the filled one.
        if(m.bookmark.equals("0")){
            holder.bookMarkIV.setBackgroundResource(R.drawable.ic_star_border)
        }
        else{
            holder.bookMarkIV.setBackgroundResource(R.drawable.ic_star)
        }
            // Both branches set a background, so a recycled row never keeps the highlight of the
            // entry it showed before.
            if(m.isSelect){
                holder.itemBGLL.setBackgroundColor(activity.resources.getColor(R.color.colorAccent))
            }
        else{
            holder.itemBGLL.setBackgroundResource(R.drawable.custom_list_white)
            }


        // A URL's favicon is fetched by domain on every bind, because both caches are disabled.
        if (valueFormat==Barcode.URL){
            // displayValue is appended as the domain value exactly as scanned.
            holder.viewMiniIconUrlLL.visibility=View.VISIBLE
            Glide.with(activity).asBitmap().circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load("https://www.google.com/s2/favicons?domain="+m.displayValue)
                .into(holder.urlIconIV)
        }
        else{
            // Hidden again for non-URL entries so a recycled row does not show an old favicon.
            holder.viewMiniIconUrlLL.visibility=View.GONE
        }
        // The listeners capture m and position from this bind. notifyDataSetChanged rebinds every
        // row after each change made here, so the captured values are replaced.
        holder.itemLL.setOnClickListener(View.OnClickListener {
                if(isSelectItems){
                    // m is the same object as modelList[position], so this flips the entry's own
                    // selection.
                    modelList[position].isSelect=!m.isSelect
                    notifyDataSetChanged()
                }
            else{
                // Every field of the entry is passed as an extra under fixed keys. These key
                // strings link this code to ViewScanNew.
                val intent = Intent(activity, ViewScanNew::class.java)
                intent.putExtra("Id", m.id)
                intent.putExtra("Bookmark", m.bookmark)
                intent.putExtra("format", m.format)
                intent.putExtra("valueFormat", m.valueFormat)
                intent.putExtra("displayValue", m.displayValue)
                intent.putExtra("rawValue", m.rawValue)
                intent.putExtra("DataJson", m.dataJson)
                intent.putExtra("Description", m.description)
                intent.putExtra("CreateDate", m.createDate)
                activity.startActivity(intent)
            }
                // This runs after the toggle, so deselecting the last selected entry leaves
                // selection mode within the same tap.
                if(!modelList.any { it.isSelect }){
                    isSelectItems=false
                }
                // The host is told only after the selection and the flag are updated, so it sees
                // the new state.
                itemClick.onMyClick(m,position)

        }
        )
        holder.itemLL.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                // Every entry is cleared first, so m ends unselected and the toggle makes it the
                // only selected one. For example, with two of three entries selected, a long press
                // on the third leaves just the third selected.
                isSelectItems=true
                modelList.forEach{item-> item.isSelect=false}
                modelList[position].isSelect=!m.isSelect
                itemClick.onMyClick(m,position)
                notifyDataSetChanged()
                // Returning true consumes the press, so the click listener does not also run for
                // it.
                return true
            }
        }
            )
        holder.clickBookMarkLL.setOnClickListener(View.OnClickListener {
            // "0" becomes "1", and any other value, including null, becomes "0". The model changes
            // before the listener call, so the host receives the new value.
            m.bookmark = if(m.bookmark.equals("0")) "1" else "0"
            itemClick.onMyClickBookmark(m,position,m.bookmark!!)
            notifyDataSetChanged()
        })


    }
    /**
     * The first matching check wins, and format and valueFormat checks are interleaved. For
     * example, QR_CODE with URL gives "QR Code", and EAN_13 with PRODUCT gives "EAN-13".
     * Reordering these checks changes the labels.
     */
    private fun checkType(format: Int, valueFormat: Int):String {
        // Stays at the final fallback label when neither value matches any listed constant.
        var stringType = ""
        if (format == Barcode.QR_CODE) stringType = "QR Code"
        else if (format == Barcode.AZTEC) stringType = "AZTEC"
        else if (valueFormat == Barcode.CALENDAR_EVENT) stringType = "calendar events"
        else if (format == Barcode.CODABAR) stringType = "Codabar"
        else if (format == Barcode.CODE_128) stringType = "Code 128"
        else if (format == Barcode.CODE_39) stringType = "Code 39"
        else if (format == Barcode.CODE_93) stringType = "Code 93"
        else if (valueFormat == Barcode.CONTACT_INFO) stringType = "contact information"
        else if (format == Barcode.DATA_MATRIX) stringType = "Data Matrix"
        else if (format == Barcode.PDF417) stringType = "PDF-417"
        else if (valueFormat == Barcode.DRIVER_LICENSE) stringType = "driver's license data"
        else if (format == Barcode.EAN_13) stringType = "EAN-13"
        else if (format == Barcode.EAN_8) stringType = "EAN-8"
        else if (valueFormat == Barcode.EMAIL) stringType = "email message details"
        else if (valueFormat == Barcode.GEO) stringType = "geographic coordinates"
        else if (valueFormat == Barcode.ISBN) stringType = "ISBNs"
        else if (format == Barcode.ITF) stringType = "ITF (Interleaved Two-of-Five)"
        else if (format == Barcode.UPC_A) stringType = "UPC-A"
        else if (format == Barcode.UPC_E) stringType = "UPC-E"
        else if (valueFormat == Barcode.PHONE) stringType = "phone numbers"
        else if (valueFormat == Barcode.PRODUCT) stringType = "product codes"
        else if (valueFormat == Barcode.SMS) stringType = "SMS details"
        else if (valueFormat == Barcode.TEXT) stringType = "plain text"
        else if (valueFormat == Barcode.URL) stringType = "URLs/bookmarks"
        else if (valueFormat == Barcode.WIFI) stringType = "WiFi access point details"
        else stringType = "all supported formats"
        return stringType
    }
    private fun checkTypevalueFormat(layout: RelativeLayout, view:ImageView, valueFormat: Int) :String{
        // The checks are separate ifs, but the Barcode value-format constants are distinct, so at
        // most one matches. A value outside these twelve returns an empty string and leaves both
        // views as they were.
        var stringType = ""
        if (valueFormat == Barcode.CALENDAR_EVENT) {
            stringType = activity.getString(R.string.CALENDAR_EVENT)
            // The icon is set as the view's background, not its image, and the layout gets the
            // coloured circle drawn behind it.
            view.setBackgroundResource(R.drawable.ic_calendar)
            layout.setBackgroundResource(R.drawable.bg_circle_pink)
        }

        if (valueFormat == Barcode.CONTACT_INFO) {
            stringType = activity.getString(R.string.CONTACT_INFO)
            view.setBackgroundResource(R.drawable.ic_contract)
            layout.setBackgroundResource(R.drawable.bg_circle_app)
        }

        if (valueFormat == Barcode.GEO) {
            stringType = activity.getString(R.string.GEO)
            view.setBackgroundResource(R.drawable.ic_location)
            layout.setBackgroundResource(R.drawable.bg_circle_yellow)
        }

        if (valueFormat == Barcode.ISBN) {
            stringType = activity.getString(R.string.ISBN)
            view.setBackgroundResource(R.drawable.ic_library_books)
            // ISBN, TEXT and DRIVER_LICENSE share the gray circle, and URL and PHONE share the
            // green one, so only their icons tell them apart.
            layout.setBackgroundResource(R.drawable.bg_circle_gray)
        }

        if (valueFormat == Barcode.PRODUCT) {
            stringType = activity.getString(R.string.PRODUCT)
            view.setBackgroundResource(R.drawable.ic_shopping)
            layout.setBackgroundResource(R.drawable.bg_circle_blue)
        }

        if (valueFormat == Barcode.TEXT) {
            stringType = activity.getString(R.string.TEXT)
            view.setBackgroundResource(R.drawable.ic_text_fields)
            layout.setBackgroundResource(R.drawable.bg_circle_gray)
        }

        if (valueFormat == Barcode.URL) {
            stringType = activity.getString(R.string.URL)
            view.setBackgroundResource(R.drawable.ic_web_site)
            layout.setBackgroundResource(R.drawable.bg_circle_green)
        }

        if (valueFormat == Barcode.DRIVER_LICENSE) {
            stringType = activity.getString(R.string.DRIVER_LICENSE)
            view.setBackgroundResource(R.drawable.ic_credit_card)
            layout.setBackgroundResource(R.drawable.bg_circle_gray)
        }

        if (valueFormat == Barcode.PHONE) {
            stringType = activity.getString(R.string.PHONE)
            view.setBackgroundResource(R.drawable.ic_local_phone)
            layout.setBackgroundResource(R.drawable.bg_circle_green)
        }
        if (valueFormat == Barcode.EMAIL) {
            stringType = activity.getString(R.string.EMAIL)
            view.setBackgroundResource(R.drawable.ic_email)
            layout.setBackgroundResource(R.drawable.bg_circle_red)
        }
        if (valueFormat == Barcode.SMS) {
            stringType = activity.getString(R.string.SMS)
            view.setBackgroundResource(R.drawable.ic_sms)
            layout.setBackgroundResource(R.drawable.bg_circle_orange)
        }
        if (valueFormat == Barcode.WIFI) {
            stringType = activity.getString(R.string.WIFI)
            view.setBackgroundResource(R.drawable.ic_wifi)
            layout.setBackgroundResource(R.drawable.bg_circle_brown)
        }
        return stringType
    }
    override fun getItemCount(): Int {
        return modelList.size
    }
    /**
     * Each child view is looked up once per inflated row and reused by every later bind. Any id
     * missing from custom_listview_history throws here, because the properties are non-null.
     */
    inner class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemLL: LinearLayout = itemView.findViewById(R.id.itemLL)
        var itemBGLL: LinearLayout = itemView.findViewById(R.id.itemBGLL)
        var BG_TypeRL: RelativeLayout = itemView.findViewById(R.id.BG_TypeRL)
        var clickBookMarkLL: LinearLayout = itemView.findViewById(R.id.ClickBookMarkLL)
        var viewMiniIconUrlLL: LinearLayout = itemView.findViewById(R.id.viewMiniIconUrlLL)
        var bookMarkIV: ImageView = itemView.findViewById(R.id.BookMarkIV)
        var typeIV: ImageView = itemView.findViewById(R.id.TypeIV)
        var urlIconIV: ImageView = itemView.findViewById(R.id.urlIconIV)
        var typeTV: TextView = itemView.findViewById(R.id.TypeTV)
        var displayValueTV: TextView = itemView.findViewById(R.id.displayValueTV)
        var descriptionTV: TextView = itemView.findViewById(R.id.DescriptionTV)
        var dateTimeTV: TextView = itemView.findViewById(R.id.DateTimeTV)
    }
    /**
     * onMyClick follows every tap and long press on a row. onMyClickBookmark follows each star
     * toggle and carries the new bookmark value.
     */
    interface SelectListener {
        fun onMyClickEdit(m: ModelHistoryShow,position: Int)
        fun onMyClickRemove(m: ModelHistoryShow, position: Int)
        fun onMyClick(m: ModelHistoryShow, position: Int)
        fun onMyClickBookmark(m: ModelHistoryShow, position: Int,bookMark:String)
    }

}
