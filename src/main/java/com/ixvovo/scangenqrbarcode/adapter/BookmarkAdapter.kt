/*
 * Binds scan history entries to a RecyclerView list, one row per entry, shown through the
 * custom_listview_history layout. Each bind builds a date label that depends on how close the
 * entry's date is to today, and a type label with a coloured icon. It also sets the description,
 * the star state, the selection highlight and, for URL content, a favicon. The adapter changes the
 * caller's modelList in place: it flips isSelect on entries and removes entries whose star is
 * turned off. The isSelectItems flag decides whether a tap opens the entry or toggles its
 * selection, and every state change is reported to the SelectListener.
 */
package com.ixvovo.scangenqrbarcode.adapter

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
import com.ixvovo.scangenqrbarcode.LayoutFragment.History.ModelHistoryShow
import com.ixvovo.scangenqrbarcode.R
import com.ixvovo.scangenqrbarcode.R.color
import com.ixvovo.scangenqrbarcode.R.drawable
import com.ixvovo.scangenqrbarcode.R.string
import com.ixvovo.scangenqrbarcode.ViewScanNew

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * modelList is the caller's own list, not a copy, so selection flags and removals made here are
 * visible to whoever passed it in.
 */
class BookmarkAdapter(private val mContext: Context, private val activity: Activity, private val modelList: ArrayList<ModelHistoryShow>, val itemClick: SelectListener) : RecyclerView.Adapter<BookmarkAdapter.ViewHolder>() {
    /**
     * Turned on by a long press, which makes later taps toggle selection instead of opening the
     * entry. A tap turns it off again when no entry is left selected.
     */
    var isSelectItems: Boolean = false


    /**
     * Looks up every child view once, when the row is inflated, so binding a recycled row does not
     * search the view tree again.
     */
    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        var itemLL: LinearLayout = itemView.findViewById(R.id.itemLL)
        var itemBGLL: LinearLayout = itemView.findViewById(R.id.itemBGLL)
        var BG_TypeRL: RelativeLayout = itemView.findViewById(R.id.BG_TypeRL)
        var ClickBookMarkLL: LinearLayout = itemView.findViewById(R.id.ClickBookMarkLL)
        var viewMiniIconUrlLL: LinearLayout = itemView.findViewById(R.id.viewMiniIconUrlLL)
        var BookMarkIV: ImageView = itemView.findViewById(R.id.BookMarkIV)

        var TypeIV: ImageView = itemView.findViewById(R.id.TypeIV)
        var urlIconIV: ImageView = itemView.findViewById(R.id.urlIconIV)

        var TypeTV: TextView = itemView.findViewById(R.id.TypeTV)
        var displayValueTV: TextView = itemView.findViewById(R.id.displayValueTV)
        var DescriptionTV: TextView = itemView.findViewById(R.id.DescriptionTV)
        var DateTimeTV: TextView = itemView.findViewById(R.id.DateTimeTV)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_listview_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelSet = modelList[position]
        // These formatters use the default locale and are created on each bind.
        val sdf = SimpleDateFormat("yyyy/MM/dd")

        val sdfYear = SimpleDateFormat("yyyy")

        val sdf_Time = SimpleDateFormat("HH:mm")
        val sdf_DDD = SimpleDateFormat("EEE d MMM")

        var dateToDay: Date? = null
        var dateTarget: Date? = null

        var dateToDay_year: Date? = null
        var dateTarget_year: Date? = null

        try {
            // Formatting now and parsing it back drops the time of day, so a time such as 14:30
            // becomes midnight and compares equal to a date-only createDate from the same day.
            dateToDay = sdf.parse(sdf.format(Calendar.getInstance().time).toString())
            // createDate must begin with a yyyy/MM/dd date. The comparisons below dereference
            // these results with !!, so they need both parses to succeed.
            dateTarget = sdf.parse(modelSet.createDate)

            // Parsing the yyyy/MM/dd text with the yyyy pattern reads only the leading digits and
            // stops at the slash. Both sides become the start of their year, so they are equal
            // exactly when the years match.
            dateToDay_year = sdfYear.parse(sdf.format(Calendar.getInstance().time).toString())
            dateTarget_year = sdfYear.parse(modelSet.createDate)

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // The label has three tiers: same day gives the today string, the HH:mm time and the unit
        // string; same year gives a weekday, day and month; anything else gives the full
        // yyyy/MM/dd date. The comparison uses the createDate string, but the text is formatted
        // from createDateFormat.
        if (dateToDay!!.compareTo(dateTarget) == 0) {
            holder.DateTimeTV.text = activity.getString(string.ToDay) + " " + sdf_Time.format(modelSet.createDateFormat) + " " + activity.getString(string.UnitTime)
        } else {

           if (dateToDay_year!!.compareTo(dateTarget_year) == 0) {

               holder.DateTimeTV.text =  sdf_DDD.format(modelSet.createDateFormat)

            } else {

               holder.DateTimeTV.text = sdf.format(modelSet.createDateFormat)
            }
        }

        // Both fields hold numbers stored as strings. A null value or a non-numeric value throws
        // here.
        val intType = modelSet.format!!.toInt()
        val intValueFormat = modelSet.valueFormat!!.toInt()


        // The text is the localized content-type name, then the symbology name in brackets.
        // checkTypevalueFormat also sets the type icon and its circle background as a side effect.
        holder.TypeTV.text = checkTypevalueFormat(holder.BG_TypeRL,holder.TypeIV,intValueFormat) + "[" + checkType(intType, intValueFormat) + "]"
        holder.displayValueTV.text = modelSet.displayValue

        // GONE rather than INVISIBLE, so an entry without a description takes no space in the row.
        if (modelSet.description!!.isEmpty()) {
            holder.DescriptionTV.visibility = View.GONE
        } else {
            holder.DescriptionTV.visibility = View.VISIBLE
            holder.DescriptionTV.text = modelSet.description
        }

        // Only the exact string "0" counts as unstarred. Any other value shows a filled star.
        if (modelSet.bookmark == "0") {
            holder.BookMarkIV.setBackgroundResource(drawable.ic_star_border)
        } else {
            holder.BookMarkIV.setBackgroundResource(drawable.ic_star)
        }

        // Rows are recycled, so both branches must set a background. Otherwise a reused row could
        // keep the highlight of the entry bound to it before.
        if (modelSet.isSelect) {
            holder.itemBGLL.setBackgroundColor(activity.resources.getColor(color.colorAccent))
        } else {
            holder.itemBGLL.setBackgroundResource(drawable.custom_list_white)
        }



        // Caching is off, so each bind fetches the URL's favicon again.
        if(intValueFormat == Barcode.URL){
            // Barcode.URL is a value-format constant, so this row follows the entry's content
            // type, not its symbology.
            holder.viewMiniIconUrlLL.visibility = View.VISIBLE

            // favicon of the scanned site
            val url = "https://www.google.com/s2/favicons?domain="  +  modelSet.displayValue

            // displayValue is appended without encoding, so a full URL including its scheme
            // becomes the domain parameter. Glide ties the request to the activity's lifecycle.
            Glide.with(activity)
                    .asBitmap()
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .load(url)
                    .into(holder.urlIconIV)
        }else{
            holder.viewMiniIconUrlLL.visibility = View.GONE
        }


        // The listeners capture position and modelSet at bind time. Each change ends in
        // notifyDataSetChanged, which rebinds every row and so refreshes these captured values.
        holder.itemLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                // In selection mode a tap only flips this entry's flag. The full refresh then
                // redraws its highlight.
                if (isSelectItems) {
                    modelList[position].isSelect = !modelSet.isSelect
                    notifyDataSetChanged()
                } else {
                    // Each field of the entry is passed to ViewScanNew as an extra under the
                    // string key shown, and keys are case-sensitive.
                    val intent = Intent(activity, ViewScanNew::class.java)
                    intent.putExtra("Id", modelSet.id)
                    intent.putExtra("Bookmark", modelSet.bookmark)
                    intent.putExtra("format", modelSet.format)
                    intent.putExtra("valueFormat", modelSet.valueFormat)
                    intent.putExtra("displayValue", modelSet.displayValue)
                    intent.putExtra("rawValue", modelSet.rawValue)
                    intent.putExtra("DataJson", modelSet.dataJson)
                    intent.putExtra("Description", modelSet.description)
                    intent.putExtra("CreateDate", modelSet.createDate)
                    activity.startActivity(intent)
                }

                // This runs after either branch. For example, if a single entry is selected and
                // the user taps it, its flag becomes false, any() finds none, and selection mode
                // ends.
                val isSelect = modelList.any { it.isSelect }
                if (!isSelect) {
                    isSelectItems = false
                }


                // The host is told after the flags are updated, so it sees the current selection
                // and mode on every tap.
                itemClick.onMyClick(modelSet, position)




            }
        })

        // A long press clears every flag first. That means modelSet.isSelect is always false at
        // the toggle below, so the pressed entry always ends up as the only one selected.
        holder.itemLL.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {

                isSelectItems = true

                for (i in modelList) {
                    i.isSelect = false
                }

                modelList[position].isSelect = !modelSet.isSelect

                // The listener runs before the refresh, so the host sees the new selection before
                // the rows are redrawn.
                itemClick.onMyClick(modelSet, position)

                notifyDataSetChanged()

                // Returning true consumes the press, so the click listener does not also fire for
                // the same gesture.
                return true
            }
        })
        // Turning a star on only changes the field. Turning it off also removes the entry from
        // modelList before the field is set to "0".
        holder.ClickBookMarkLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                modelSet.bookmark = if (modelSet.bookmark == "0") {
                    "1"

                } else {
                    modelList.remove(modelSet)
                    "0"
                }




                // The removed entry object is still passed on, with its new bookmark value and the
                // position it had before the removal.
                itemClick.onMyClickBookmark(modelSet, position, modelSet.bookmark!!)

                notifyDataSetChanged()

            }
        })


    }

    /**
     * Order decides the label. QR Code and AZTEC win over any content type, but later checks
     * interleave content types with barcode types. For example, intType EAN_13 with
     * valueFormat CONTACT_INFO gives "contact information", not "EAN-13". The final else means
     * every path assigns format.
     */
    private fun checkType(intType: Int, intValueFormat: Int): String {

        var format = "PDF-417"

        if (intType == Barcode.QR_CODE) format = "QR Code"
        else if (intType == Barcode.AZTEC) format = "AZTEC"
        else if (intValueFormat == Barcode.CALENDAR_EVENT) format = "calendar events"
        else if (intType == Barcode.CODABAR) format = "Codabar"
        else if (intType == Barcode.CODE_128) format = "Code 128"
        else if (intType == Barcode.CODE_39) format = "Code 39"
        else if (intType == Barcode.CODE_93) format = "Code 93"
        else if (intValueFormat == Barcode.CONTACT_INFO) format = "contact information"
        else if (intType == Barcode.DATA_MATRIX) format = "Data Matrix"
        else if (intType == Barcode.PDF417) format = "PDF-417"
        else if (intValueFormat == Barcode.DRIVER_LICENSE) format = "driver's license data"
        else if (intType == Barcode.EAN_13) format = "EAN-13"
        else if (intType == Barcode.EAN_8) format = "EAN-8"
        else if (intValueFormat == Barcode.EMAIL) format = "email message details"
        else if (intValueFormat == Barcode.GEO) format = "geographic coordinates"
        else if (intValueFormat == Barcode.ISBN) format = "ISBNs"
        else if (intType == Barcode.ITF) format = "ITF (Interleaved Two-of-Five)"
        else if (intType == Barcode.UPC_A) format = "UPC-A"
        else if (intType == Barcode.UPC_E) format = "UPC-E"
        else if (intValueFormat == Barcode.PHONE) format = "phone numbers"
        else if (intType == Barcode.PDF417) format = "PDF-417"
        else if (intValueFormat == Barcode.PRODUCT) format = "product codes"
        else if (intValueFormat == Barcode.SMS) format = "SMS details"
        else if (intValueFormat == Barcode.TEXT) format = "plain text"
        else if (intValueFormat == Barcode.URL) format = "URLs/bookmarks"
        else if (intValueFormat == Barcode.WIFI) format = "WiFi access point details"
        else format = "all supported formats"


        return format
    }

    /**
     * The ifs are independent, but Barcode's value-format constants are distinct, so at most one
     * branch runs. When none matches, the result is an empty string and neither view is touched.
     * PHONE and URL share the green circle, while TEXT, DRIVER_LICENSE and ISBN share the gray
     * one.
     */
    private fun checkTypevalueFormat(layoutBG_TypeRL: RelativeLayout, layoutTypeIV: ImageView, intValueFormat: Int): String {

        var format = ""



        if(intValueFormat == Barcode.TEXT){
            format = activity.getString(string.TEXT)
            layoutTypeIV.setBackgroundResource(drawable.ic_text_fields)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_gray)
        }



        if(intValueFormat == Barcode.CALENDAR_EVENT){
            format = activity.getString(string.CALENDAR_EVENT)
            layoutTypeIV.setBackgroundResource(drawable.ic_calendar)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_pink)

        }



        if(intValueFormat == Barcode.CONTACT_INFO){
            format = activity.getString(string.CONTACT_INFO)
            layoutTypeIV.setBackgroundResource(drawable.ic_contract)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_app)
        }


        if(intValueFormat == Barcode.EMAIL){
            format = activity.getString(string.EMAIL)
            layoutTypeIV.setBackgroundResource(drawable.ic_email)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_red)
        }


        if (intValueFormat == Barcode.GEO) {
            format = activity.getString(string.GEO)
            layoutTypeIV.setBackgroundResource(drawable.ic_location)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_yellow)
        }

        if (intValueFormat == Barcode.PHONE) {
            format = activity.getString(string.PHONE)
            layoutTypeIV.setBackgroundResource(drawable.ic_local_phone)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_green)
        }


        if (intValueFormat == Barcode.SMS) {
            format = activity.getString(string.SMS)
            layoutTypeIV.setBackgroundResource(drawable.ic_sms)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_orange)
        }

        if(intValueFormat == Barcode.URL){
            format = activity.getString(string.URL)
            layoutTypeIV.setBackgroundResource(drawable.ic_web_site)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_green)
        }


        if (intValueFormat == Barcode.WIFI) {
            format = activity.getString(string.WIFI)
            layoutTypeIV.setBackgroundResource(drawable.ic_wifi)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_brown)
        }

        if (intValueFormat == Barcode.DRIVER_LICENSE) {
            format = activity.getString(string.DRIVER_LICENSE)
            layoutTypeIV.setBackgroundResource(drawable.ic_credit_card)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_gray)
        }

        if (intValueFormat == Barcode.PRODUCT) {
            format = activity.getString(string.PRODUCT)
            layoutTypeIV.setBackgroundResource(drawable.ic_shopping)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_blue)
        }

        if (intValueFormat == Barcode.ISBN) {
            format = activity.getString(string.ISBN)
            layoutTypeIV.setBackgroundResource(drawable.ic_library_books)
            layoutBG_TypeRL.setBackgroundResource(drawable.bg_circle_gray)
        }

        return format
    }


    /**
     * Because entries are removed from modelList directly, the count drops as soon as a star is
     * turned off. The refresh that follows then uses the new size.
     */
    override fun getItemCount(): Int {
        return modelList.size
    }

    /**
     * The host's callbacks: onMyClick is called after every tap and long press, and
     * onMyClickBookmark after each star toggle.
     */
    interface SelectListener {
        fun onMyClick(m: ModelHistoryShow, position: Int)
        fun onMyClickBookmark(m: ModelHistoryShow, position: Int, bookMark: String)
        fun onMyClickRemove(m: ModelHistoryShow, position: Int)
        fun onMyClickEdit(m: ModelHistoryShow, position: Int)

    }


}
