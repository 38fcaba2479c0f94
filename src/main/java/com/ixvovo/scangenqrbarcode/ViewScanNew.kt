/*
 * Shows one barcode result, either fresh from a scan or reopened from history, and offers actions
 * based on its value type: dial, SMS, email, maps, calendar, contacts, Wi‑Fi, web and search.
 * onCreate reads the settings, opens FunctionHistory, hides every row and card, wires the
 * listeners and then calls getDataIntent. A Barcode parcel is turned into DataJson by SetJson and
 * inserted by SaveHistory; a history row instead arrives as string extras. On both paths getJson
 * parses DataJson back into the model objects and reveals the action rows, and
 * checkTypeValueFormat fills the detail card from those models. Id, Bookmark and Description are
 * shared by the click handlers and database updates, and they survive recreation through
 * onSaveInstanceState and savedState.
 */
package com.ixvovo.scangenqrbarcode

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.ContactsContract
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.vision.barcode.Barcode
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory
import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory
import com.ixvovo.scangenqrbarcode.Lib.Check
import com.ixvovo.scangenqrbarcode.Lib.DialogDescription
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelCalendarEvent
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelContactInfo
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelEmail
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelGeoPoint
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelPhone
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelSms
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelText
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelUrl
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelWifi

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_view_scan_new.*

import org.json.JSONObject

/**
 * Acts as its own click listener for the action rows, which onClick tells apart by view id. The
 * menu row gets a separate ViewScanNewMenuClick.
 */
class ViewScanNew : BaseActivity(), View.OnClickListener{

    /**
     * History row id. On the scan path it is set by the insert, on the history path by the "Id"
     * extra (0 if absent), and on recreation by the saved state. updateBookMark, updateDescription
     * and deleteById all target this value.
     */
    var Id :Long = 0
    /**
     * Timestamp text in the "yyyy/MM/dd HH:mm:ss" pattern. A scan computes it at opening; the
     * history path overwrites it with the "CreateDate" extra.
     */
    var CreateDate :String? = null
    /**
     * Barcode format constant, such as Barcode.QR_CODE or Barcode.EAN_13. getJson and
     * getFormatsName branch on it first.
     */
    var format :Int = 0
    /**
     * Barcode value type constant. getJson and SetJson only branch on it when format is QR_CODE;
     * checkTypeValueFormat and onClick branch on it for any format.
     */
    var valueFormat :Int = 0
    var displayValue :String? = null
    var rawValue :String? = null
    var Description : String = ""
    /**
     * "0" or "1". The star handlers only toggle between these two strings and write the same text
     * to the database.
     */
    var Bookmark : String = "0"
    /**
     * JSON-like text with bare keys, produced by SetJson or taken from the history row. getJson is
     * the only reader, and it expects the keys SetJson writes.
     */
    var DataJson:String? = null
    /**
     * Set to true only when the screen was opened from a history row rather than a scan.
     */
    var OnHistory:Boolean = false
    var functionHistory : FunctionHistory? = null
    /**
     * When on, a URL result is opened in a browser the first time the screen is built. Read from
     * the "setting" preferences in onCreate.
     */
    var AutoWeb :Boolean = false
    /**
     * When on, rawValue is copied to the clipboard right after a fresh scan is saved.
     */
    var AutoCopy :Boolean = false
    /**
     * Last toolbar item passed to onOptionsItemSelected, kept so its icon can be swapped when the
     * star is toggled.
     */
    var menuItem : MenuItem? = null
    /**
     * Interstitial ad built and loaded in setAd and shown from onDestroy.
     */
    var iAd : InterstitialAd? = null
    var adRequest : AdRequest? = null
    var adViewNormal :AdView? = null

    /**
     * The model objects hold the parsed fields for each value type. SetJson fills one of them on a
     * scan, and getJson fills them again from DataJson on both paths. checkTypeValueFormat and the
     * action handlers in onClick read only these models, not DataJson.
     */
    var modelCalendarEvent = ModelCalendarEvent()
    var modelContactInfo = ModelContactInfo()
    var modelEmail = ModelEmail()
    var modelGeoPoint = ModelGeoPoint()
    var modelPhone = ModelPhone()
    var modelSms = ModelSms()
    var modelText = ModelText()
    var modelUrl = ModelUrl()
    var modelWifi = ModelWifi()
    /**
     * The scanned result parcel. It is non-null only on the scan path, and SetJson reads its typed
     * sub-objects.
     */
    var barcode : Barcode? = null
    var bc :Barcode? = null
    var sp :SharedPreferences? = null
    /** The state saved before a recreation such as a rotation; null on the first creation. */
    var savedState :Bundle? = null


    /**
     * Each step below depends on the one before it: the layout must exist before views are
     * touched, and the database must be open before getDataIntent saves or reads rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        setContentView(R.layout.activity_view_scan_new)
        // In the "setting" preferences, AutoWeb defaults to off and AutoCopy to on.
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE)
        AutoWeb = sp!!.getBoolean("AutoWeb", false)
        AutoCopy = sp!!.getBoolean("AutoCopy", true)
        // database must run before getDataIntent because SaveHistory and every later update use
        // functionHistory. setWidget hides all rows first, so the later code only has to reveal
        // the ones that apply.
        database()
        setWidget()
        setEvent()
        getDataIntent()
    }
    /**
     * รับค่า ข้อมูลจากหน้า intent ที่เปิดเพจนี้
     */
    private fun getDataIntent(){
        // The Activity's own launching intent. Which of the two paths runs depends on whether it
        // carries a "Barcode" parcel.
        val intent :Intent? = intent
        if(intent != null){
            // Non-null only when a scan started this screen; a history row sends plain string
            // extras instead.
            barcode = intent.getParcelableExtra("Barcode")
            // Computed on both paths, but only the scan path keeps it; the history branch replaces
            // it with the stored date.
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
            val ca = Calendar.getInstance()
            CreateDate = simpleDateFormat.format(ca.time).toString()
            if(barcode != null){
                format = barcode!!.format
                valueFormat = barcode!!.valueFormat
                displayValue = barcode!!.displayValue
                rawValue = barcode!!.rawValue
                // SetJson also fills the matching model object as a side effect, before getJson
                // parses the same data again.
                DataJson = SetJson()
                // SaveHistory must follow SetJson because it stores DataJson. It also sets Id,
                // which the later bookmark, description and delete calls use. A recreated screen
                // keeps the row it saved at first instead of saving the scan again.
                if(savedState == null){
                    SaveHistory()
                    // Runs only on first creation, so rotating the screen does not copy the value
                    // again or show the toast again.
                    setClipboard(getApplicationContext(), rawValue, AutoCopy)
                }else{
                    Id = savedState!!.getLong("Id")
                }
            }else{
                // The history path expects every field as an extra. Id defaults to 0 when the "Id"
                // extra is missing.
                Id = intent.getLongExtra("Id", 0)
                Bookmark = intent.getStringExtra( "Bookmark")
                // format and valueFormat travel as decimal strings, the same way this class sends
                // them to ViewBarCode with "" + format. toInt needs digits such as "256"; any
                // other text throws.
                format = intent.getStringExtra("format").toInt()
                valueFormat = intent.getStringExtra("valueFormat").toInt()
                displayValue = intent.getStringExtra("displayValue")
                rawValue = intent.getStringExtra("rawValue")
                DataJson = intent.getStringExtra("DataJson")
                Description = intent.getStringExtra("Description")
                CreateDate = intent.getStringExtra("CreateDate")
                // Marks that this screen shows an existing row rather than a new scan.
                OnHistory = true
            }
            // The star and note set since the screen opened outlive a recreation.
            if(savedState != null){
                Bookmark = savedState!!.getString("Bookmark")!!
                Description = savedState!!.getString("Description")!!
            }
            // Any Bookmark other than "1" shows the empty star outline.
            if(Bookmark == "1"){
                starIV.background = resources.getDrawable(R.drawable.ic_star)
            }else{
                starIV.background = resources.getDrawable(R.drawable.ic_star_border_black)
            }
            // getJson must run before checkTypeValueFormat, because on the history path it is the
            // only step that fills the models the detail card reads. Its returned text is ignored
            // here; only its side effects on views and models matter.
            getJson()
            // The returned name is ignored here. The call still matters for EAN‑13, where it fills
            // and shows countryTV.
            getFormatsName(format, valueFormat)
            createDateTV.text = CreateDate
            // Reveals exactly one detail card, or none for a value type outside its chain. The
            // returned label is unused here.
            checkTypeValueFormat(valueFormat)
            // An empty note hides the description card, so only a real note takes up space.
            if(Description.length == 0){
                descriptionCV.visibility = View.GONE
            }else{
                descriptionCV.visibility = View.VISIBLE
            }
            DescriptionTV.text = Description
        }
    }

    /**
     * เปิดการเข้าถึง Database
     */
    private fun database(){
        // Every later database call in this class goes through this one instance, so it must be
        // opened before getDataIntent runs.
        functionHistory = FunctionHistory(this)
        functionHistory!!.open()
    }

    /**
     * Ads are requested first; setVisibilityGone then hides the ad card along with every data row.
     */
    private fun setWidget(){
        adViewNormal = findViewById(R.id.adViewNormal)
        setAd()
        setVisibilityGone()
    }


    /**
     * set Ads Banner Ad Screen
     */
    private fun setAd(){
        // The interstitial is requested here and shown in onDestroy. The banner view stays GONE
        // with its card until a banner loads.
        adRequest = AdRequest.Builder().build()
        // The interstitial unit id is read from the R.string.My_Banner_normal resource.
        iAd = InterstitialAd(this)
        iAd!!.setAdUnitId(getString(R.string.My_Banner_normal))
        iAd!!.loadAd(adRequest)
        val bannerRequest = AdRequest.Builder().build()
        adViewNormal!!.visibility = View.GONE
        // The banner's load finishes asynchronously. The listener below only reacts once a result
        // arrives, so the card stays hidden until then.
        adViewNormal!!.loadAd(bannerRequest)
        adViewNormal!!.adListener = object : AdListener(){
            // Hides the card only while the banner itself is showing.
            override fun onAdClosed() {
                super.onAdClosed()
                if(adViewNormal!!.visibility == View.VISIBLE){
                    layoutAdsCV.visibility = View.GONE
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // A loaded banner shows itself and its card.
                if(adViewNormal!!.visibility == View.GONE){
                    layoutAdsCV.visibility = View.VISIBLE
                    adViewNormal!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * ตั้งค่า widget ให้ ซ่อน
     */
    private fun setVisibilityGone(){
        // Sets the starting state: every action row (…LL), every detail card (view…), the video
        // card and the ad card are hidden. Later code only ever sets VISIBLE, so any row the
        // result type does not reveal stays hidden.
        layoutVideoYoutubeCV.visibility = View.GONE
        TextLL.visibility = View.GONE
        CalendarEventLL.visibility = View.GONE
        ContactInfoLL.visibility = View.GONE
        EmailLL.visibility = View.GONE
        GeoPointLL.visibility = View.GONE
        PhoneLL.visibility = View.GONE
        SmsLL.visibility = View.GONE
        UrlLL.visibility = View.GONE
        WifiLL.visibility = View.GONE
        layoutAdsCV.visibility = View.GONE
        viewText.visibility = View.GONE
        viewEvent.visibility = View.GONE
        viewContactInfo.visibility = View.GONE
        viewEmail.visibility = View.GONE
        viewGEO.visibility = View.GONE
        viewPhone.visibility = View.GONE
        viewSMS.visibility = View.GONE
        viewUrl.visibility = View.GONE
        viewWIFI.visibility = View.GONE
        viewDriverLicense.visibility = View.GONE
        viewProduct.visibility = View.GONE
        viewISBN.visibility = View.GONE
    }

    /**
     * metod เประเหตุการณ์ click ของ widget
     */
    private fun setEvent() {
        backLL.setOnClickListener {
            finish()
        }

        // Toggles between "0" and "1", swaps the star drawable and writes the new value to the row
        // at Id right away.
        starLL.setOnClickListener {
            if (Bookmark == "0") {
                starIV.background = resources.getDrawable(R.drawable.ic_star)
                Bookmark = "1"
            } else if (Bookmark == "1") {
                starIV.background = resources.getDrawable(R.drawable.ic_star_border_black)
                Bookmark = "0"
            }
            // Runs even when Bookmark is neither "0" nor "1", in which case the unchanged value is
            // written back.
            functionHistory!!.updateBookMark(Id, Bookmark)
        }
        descriptionCV.setOnClickListener{
            showDialogDescription()
        }

        // The menu row is handled by a separate listener that receives this activity.
        menuLL.setOnClickListener(ViewScanNewMenuClick(this))
        // All nine action rows share onClick, which picks the action by view id.
        TextLL.setOnClickListener(this)
        CalendarEventLL.setOnClickListener(this)
        ContactInfoLL.setOnClickListener(this)
        EmailLL.setOnClickListener(this)
        GeoPointLL.setOnClickListener(this)
        PhoneLL.setOnClickListener(this)
        SmsLL.setOnClickListener(this)
        UrlLL.setOnClickListener(this)
        WifiLL.setOnClickListener(this)


        // Copies the readable summary from getJson rather than rawValue, and forces autoCopy to
        // true so the setting is ignored. For Wi‑Fi, for example, the copied text is the SSID and
        // password on two lines. Calling getJson again also re-runs its view updates.
        copyLL.setOnClickListener{
             setClipboard(getApplicationContext(), getJson(), true)
        }
        addNoteLL.setOnClickListener{
            showDialogDescription()
        }
        viewQRCodeAndBarcodeLL.setOnClickListener{
            // Passes format and valueFormat as strings and the raw payload under "Text", so
            // ViewBarCode can draw the code again.
            val intent = Intent(getApplicationContext(), ViewBarCode::class.java)
            intent.putExtra("format", "" + format)
            intent.putExtra("valueFormat", "" + valueFormat)
            intent.putExtra("Text", rawValue)
            startActivity(intent)
        }


    }

    /**
     * Opens DialogDescription preloaded with the current note. On save it updates the field, the
     * card and the database row; an empty note hides the card but is still written. Cancel changes
     * nothing.
     */
    fun showDialogDescription(){
        DialogDescription(this,Description, object : DialogDescription.ButtonClickListener {
            override fun onSave(description: String) {
                Description = description
                if(Description.length == 0){
                    descriptionCV.visibility = View.GONE
                    DescriptionTV.setText(Description)
                }else{
                    DescriptionTV.setText(Description)
                    descriptionCV.visibility = View.VISIBLE
                }
                functionHistory!!.updateDescription(Id, Description)
            }
            override fun onCancel() {
            }
        })
    }

    /**
     * AutoCopyToClipboard
     * คัดลอกลงในclipboard
     * @param context สภาพแวดล้อมส่ง
     * @param text ข้อความคำ
     * @param autoCopy คัดลอกอัตโนมัติ (เปิดการใช้งาน)
     */
    private fun setClipboard(context : Context, text : String?, autoCopy : Boolean) {
        // With autoCopy off, nothing is copied and no toast appears.
        if(autoCopy) {
            // Below HONEYCOMB only the older text ClipboardManager exists; newer versions use
            // ClipData with a plain-text label.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
                clipboard.text = text
            } else {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", text)
                clipboard.setPrimaryClip(clip)
            }
            // The toast repeats the copied text after the localized AutoCopy label.
            Toast.makeText(context, getString(R.string.AutoCopy) + " " + text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * สำหรับแสดงค่าข้อมูลตาม valueFormat
     */
    private fun checkTypeValueFormat(valueFormat :Int):String{

        var typeValue = ""
        if (valueFormat == Barcode.TEXT){
            typeValue = getString(R.string.TEXT)
            viewText.visibility = View.VISIBLE
            textTV.setText(modelText.Text)
        }
        else if (valueFormat == Barcode.CALENDAR_EVENT){
            typeValue = getString(R.string.CALENDAR_EVENT)
            viewEvent.visibility = View.VISIBLE
            eventTitleTV.setText(modelCalendarEvent.summary)
            startDateTV.setText(modelCalendarEvent.dtstart)
            endDateTV.setText(modelCalendarEvent.dtend)
            locationTV.setText(modelCalendarEvent.location)
            descriptionTV.setText(modelCalendarEvent.description)
        }
        else if (valueFormat == Barcode.CONTACT_INFO){
            typeValue = getString(R.string.CONTACT_INFO)
            viewContactInfo.visibility = View.VISIBLE
            nameTV.setText(modelContactInfo.n)
            organizationTV.setText(modelContactInfo.org)
            phoneNumberTV.setText(modelContactInfo.tel)
            emailTV.setText(modelContactInfo.email)
            addressTV.setText(modelContactInfo.adr)
            noteTV.setText(modelContactInfo.note)
        }
        else if (valueFormat == Barcode.EMAIL){
            typeValue = getString(R.string.EMAIL)
            viewEmail.visibility = View.VISIBLE
            emailEmailTV.setText(modelEmail.mailto)
            subjectTV.setText(modelEmail.subject)
            textContentTV.setText(modelEmail.body)
        }
        else if (valueFormat == Barcode.GEO){
            typeValue = getString(R.string.GEO)
            viewGEO.visibility = View.VISIBLE
            // The geo text is "lat,lng" as SetJson builds it; for example, "13.75,100.5" splits
            // into "13.75" and "100.5". Text without a comma leaves one element, and reading
            // list[1] then throws.
            val list :List<String> = modelGeoPoint.geo.split(",")
            latitudeTV.setText(list[0])
            longitudeTV.setText(list[1])
        }
        else if (valueFormat == Barcode.PHONE){
            typeValue = getString(R.string.PHONE)
            viewPhone.visibility = View.VISIBLE
            phoneNumberPhoneTV.setText(modelPhone.tel)
        }
        else if (valueFormat == Barcode.SMS){
            typeValue = getString(R.string.SMS)
            viewSMS.visibility = View.VISIBLE
            phoneNumberSMSTV.setText(modelSms.smsto)
            textContentSMSTV.setText(modelSms.message)
        }
        else if (valueFormat == Barcode.URL){
            typeValue = getString(R.string.URL)
            viewUrl.visibility = View.VISIBLE
            urlTV.setText(modelUrl.url)
            // When the player is ready, it cues the video named by the "v" query parameter of
            // displayValue; for example, "…/watch?v=abc123" cues "abc123". A URL without "v" cues
            // nothing. The video card appears only when the player reports a video id and is
            // hidden again on a player error.
            recommendYPV.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                override fun onReady( youTubePlayer: YouTubePlayer) {
                    super.onReady(youTubePlayer)
                    val uri = Uri.parse(displayValue)
                    val v: String? = uri.getQueryParameter("v")
                    v?.let { youTubePlayer.cueVideo(it, 0f) }
                }

                override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                    super.onError(youTubePlayer, error)
                    layoutVideoYoutubeCV.visibility = View.GONE
                }

                override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) {
                    super.onVideoId(youTubePlayer, videoId)
                    layoutVideoYoutubeCV.visibility = View.VISIBLE
                }
            })
            // With AutoWeb on, displayValue is opened as soon as the screen is first built, before
            // the user taps anything, as the URL row opens it.
            if(AutoWeb && savedState == null){
                openWebPage(displayValue)
            }
        }
        else if (valueFormat == Barcode.WIFI){
            typeValue = getString(R.string.WIFI)
            viewWIFI.visibility = View.VISIBLE
            networkTypeTV.setText(modelWifi.t)
            sSIDTV.setText(modelWifi.s)
            passwordTV.setText(modelWifi.p)
        }
        else if (valueFormat == Barcode.DRIVER_LICENSE){
            typeValue = getString(R.string.DRIVER_LICENSE)
            viewDriverLicense.visibility = View.VISIBLE
            // The driver licence, product and ISBN cards all read modelText.text, because SetJson
            // and getJson store these types under the single "Text" key.
            driverLicenseTV.setText(modelText.text)
        }
        else if (valueFormat == Barcode.PRODUCT){
            typeValue = getString(R.string.PRODUCT)
            viewProduct.visibility = View.VISIBLE
            productTV.setText(modelText.text)
        }
        else if (valueFormat == Barcode.ISBN){
            typeValue = getString(R.string.ISBN)
            viewISBN.visibility = View.VISIBLE
            iSBNTV.setText(modelText.text)
        }

        return typeValue
    }

    /**
     * return   Json ของ valueFormat
     * set   ค่าข้อมูล ModelData
     */
    private fun getJson(): String {
        // Parses DataJson and, for QR codes, fills the matching model, builds a readable
        // multi-line summary and reveals the action rows for that type; all other formats use the
        // "Text" key. Any exception, such as null DataJson, a missing key or a non-numeric date,
        // is swallowed. The method then returns the text set so far, usually "", and rows revealed
        // before the failure stay visible.
        val jsonObject: JSONObject
        var text = ""
        try {
            // The search row is revealed for every result type, before parsing, so it shows even
            // when parsing fails.
            TextLL.visibility = View.VISIBLE
            TextTV.setText(getString(R.string.Search) + " " + displayValue)
            jsonObject = JSONObject(DataJson)
            if(format == Barcode.QR_CODE) {
                if (valueFormat == Barcode.CALENDAR_EVENT) {
                    modelCalendarEvent.summary = jsonObject.getString("SUMMARY")
                    modelCalendarEvent.dtstart = jsonObject.getString("DTSTART")
                    modelCalendarEvent.dtend = jsonObject.getString("DTEND")
                    modelCalendarEvent.location = jsonObject.getString("LOCATION")
                    modelCalendarEvent.description = jsonObject.getString("DESCRIPTION")
                    val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                    val Start = Calendar.getInstance()
                    val end = Calendar.getInstance()
                    // DTSTART and DTEND hold epoch milliseconds as text, so they are formatted
                    // with the same pattern as CreateDate for the summary.
                    Start.timeInMillis = jsonObject.getString("DTSTART").toLong()
                    end.timeInMillis = jsonObject.getString("DTEND").toLong()
                    // trimIndent strips the shared leading spaces, so the summary has one item per
                    // line: location, description, start and end.
                    text = """
                        ${jsonObject.getString("LOCATION")}
                        ${jsonObject.getString("DESCRIPTION")}
                        ${getString(R.string.Start_date)}${simpleDateFormat.format(Start.time)}
                        ${getString(R.string.End_date)}${simpleDateFormat.format(end.time)}
                        """.trimIndent()

                    CalendarEventLL.visibility = View.VISIBLE
                    CalendarEventTV.setText(getString(R.string.AddCalendar) + " " + jsonObject.getString("SUMMARY"))

                } else if (valueFormat == Barcode.CONTACT_INFO) {

                    modelContactInfo.n = jsonObject.getString("N")
                    modelContactInfo.org = jsonObject.getString("ORG")
                    modelContactInfo.tel = jsonObject.getString("TEL")
                    modelContactInfo.email = jsonObject.getString("EMAIL")
                    modelContactInfo.adr = jsonObject.getString("ADR")
                    modelContactInfo.note = jsonObject.getString("NOTE")
                    text = """
                        ${jsonObject.getString("ORG")}
                        ${jsonObject.getString("TEL")}
                        ${jsonObject.getString("EMAIL")}
                        ${jsonObject.getString("ADR")}
                        ${jsonObject.getString("NOTE")}
                        """.trimIndent()

                    // A contact reveals four actions, add contact, dial, open map and send mail,
                    // and onClick fills each from modelContactInfo.
                    ContactInfoLL.visibility = View.VISIBLE
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jsonObject.getString("N"))

                    PhoneLL.visibility = View.VISIBLE
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jsonObject.getString("TEL"))

                    GeoPointLL.visibility = View.VISIBLE
                    GeoPointTV.setText(getString(R.string.OpenMap) + " " + jsonObject.getString("ADR"))

                    EmailLL.visibility = View.VISIBLE
                    EmailTV.setText(getString(R.string.SendMail) + " " + jsonObject.getString("EMAIL"))

                } else if (valueFormat == Barcode.EMAIL) {
                    // The email branch writes through setters, where other branches assign
                    // properties, but both routes fill the same model fields.
                    modelEmail.setMailto(jsonObject.getString("mailto"))
                    modelEmail.setSubject(jsonObject.getString("subject"))
                    modelEmail.setBody(jsonObject.getString("body"))
                    text = """
                        ${jsonObject.getString("mailto")}
                        ${jsonObject.getString("subject")}
                        ${jsonObject.getString("body")}
                        """.trimIndent()

                    EmailLL.visibility = View.VISIBLE
                    EmailTV.setText(getString(R.string.SendMail) + " " + jsonObject.getString("mailto"))

                } else if (valueFormat == Barcode.GEO) {
                    modelGeoPoint.geo = jsonObject.getString("geo")
                    GeoPointLL.visibility = View.VISIBLE
                    GeoPointTV.setText(getString(R.string.OpenMap) + " " + jsonObject.getString("geo"))
                    text = getString(R.string.OpenMap) + " " + jsonObject.getString("geo")

                } else if (valueFormat == Barcode.PHONE) {
                    // A phone number can both be dialled and saved as a new contact.
                    modelPhone.setTel(jsonObject.getString("tel"))

                    PhoneLL.visibility = View.VISIBLE
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jsonObject.getString("tel"))

                    ContactInfoLL.visibility = View.VISIBLE
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jsonObject.getString("tel"))
                    text = jsonObject.getString("tel")

                } else if (valueFormat == Barcode.SMS) {
                    modelSms.setSmsto(jsonObject.getString("smsto"))
                    modelSms.setMessage(jsonObject.getString("message"))
                    text = """
                        ${jsonObject.getString("smsto")}
                        ${jsonObject.getString("message")}
                        """.trimIndent()

                    // An SMS number can be dialled, saved as a contact or used to send the
                    // message.
                    PhoneLL.visibility = View.VISIBLE
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jsonObject.getString("smsto"))

                    ContactInfoLL.visibility = View.VISIBLE
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jsonObject.getString("smsto"))

                    SmsLL.visibility = View.VISIBLE
                    SmsTV.setText(getString(R.string.SendSMS) + " " + jsonObject.getString("smsto"))

                } else if (valueFormat == Barcode.URL) {
                    modelUrl.setUrl(jsonObject.getString("url"))
                    text = jsonObject.getString("url")


                    UrlLL.visibility = View.VISIBLE
                    UrlTV.setText(getString(R.string.Open) + " " + jsonObject.getString("url"))

                    // Loads the site icon from a favicon service, passing the whole stored URL as
                    // the domain parameter. Both caches are skipped, so each call fetches the icon
                    // again, and the image is cropped to a circle.
                    Glide.with(this)
                            .load("https://www.google.com/s2/favicons?domain=" + jsonObject.getString("url"))
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(urlIconIV);

                } else if (valueFormat == Barcode.WIFI) {
                    modelWifi.t = jsonObject.getString("T")
                    modelWifi.s = jsonObject.getString("S")
                    modelWifi.p = jsonObject.getString("P")
                    text = """
                        ${jsonObject.getString("S")}
                        ${jsonObject.getString("P")}
                        """.trimIndent()

                    WifiLL.visibility = View.VISIBLE
                    WifiTV.setText(getString(R.string.ConnectWiFi) + " " + jsonObject.getString("S"))

                } else if (valueFormat == Barcode.TEXT) {
                    modelText.text = jsonObject.getString("Text")
                    text = jsonObject.getString("Text")
                } else {
                    // QR value types without their own branch are treated as plain text.
                    modelText.text = jsonObject.getString("Text")
                     text = jsonObject.getString("Text")
                }
            }else{
                // Every non-QR format was stored by SetJson under "Text", so only that key is
                // read.
                modelText.text = jsonObject.getString("Text")
                text = jsonObject.getString("Text")
            }

        } catch (e: Exception) {
        }
        return text
    }

    /**
     * getFormatsName
     * แปลง format และ valueFormat เป็น String
     * @param format รูปแบบ
     * @param valueFormat valueFormat
     * @return format_ValueTypeName
     */
    fun getFormatsName(format : Int, valueFormat : Int):String {
        // Joins the type name and the format name as ValueTypeName + "[" + Format + "]". For
        // example, QR_CODE with URL gives "URLs/bookmarks[QR Code]". ValueTypeName is set only for
        // QR codes, so EAN‑8 gives "[EAN-8]", and an unlisted format gives "[all supported
        // formats]".
        var Format = ""
        var ValueTypeName = ""
        var FormatName = ""
        if (format == Barcode.QR_CODE){
            Format = "QR Code"
            if(valueFormat == Barcode.CALENDAR_EVENT){
                ValueTypeName = "calendar events"
            }else if(valueFormat == Barcode.CONTACT_INFO){
                ValueTypeName = "contact information"
            }else if(valueFormat == Barcode.DRIVER_LICENSE){
                ValueTypeName = "driver's license data"
            }else if(valueFormat == Barcode.EMAIL){
                ValueTypeName = "email message details"
            }else if(valueFormat == Barcode.GEO){
                ValueTypeName = "geographic coordinates"
            }else if(valueFormat == Barcode.ISBN){
                ValueTypeName = "ISBNs"
            }else if(valueFormat == Barcode.PHONE){
                ValueTypeName = "phone numbers"
            }else if(valueFormat == Barcode.PRODUCT){
                ValueTypeName = "product codes"
            }else if(valueFormat == Barcode.SMS){
                ValueTypeName = "SMS details"
            }else if(valueFormat == Barcode.TEXT){
                ValueTypeName = "plain text"
            }else if(valueFormat == Barcode.URL){
                ValueTypeName = "URLs/bookmarks"
            }else if(valueFormat == Barcode.WIFI){
                ValueTypeName = "WiFi access point details"
            }
        }else if (format == Barcode.EAN_13){
            Format = "EAN-13"
            val check :Check = Check()
            // Sends the first three characters of displayValue to Check.checkCountry and shows the
            // result; for example, "8850123456789" sends "885". displayValue must have at least
            // three characters, or substring throws. EAN‑13 is the only format that makes
            // countryTV visible.
            countryTV.setText(check.checkCountry(displayValue!!.substring(0, 3)))
            countryTV.visibility = View.VISIBLE
        }else if (format == Barcode.EAN_8){
            Format = "EAN-8"
        }else if (format == Barcode.CODE_128){
            Format = "Code 128"
        }else if (format == Barcode.CODE_39){
            Format = "Code 39"
        }else if (format == Barcode.CODE_93){
            Format = "Code 93"
        }else if (format == Barcode.UPC_A){
            Format = "UPC-A"
        }else if (format == Barcode.UPC_E){
            Format = "UPC-E"
        }else if (format == Barcode.PDF417){
            Format = "PDF-417"
        }else if (format == Barcode.CODABAR){
            Format = "Codabar"
        }else if (format == Barcode.DATA_MATRIX){
            Format = "Data Matrix"
        }else if (format == Barcode.AZTEC){
            Format = "AZTEC"
        }else if (format == Barcode.ITF){
            Format = "ITF (Interleaved Two-of-Five)"
        }else{
            Format = "all supported formats"
        }
        FormatName = ValueTypeName + "[" + Format + "]"
        return FormatName
    }

    /**
     * insert ข้อมูล
     */
    private fun SaveHistory(){
        // Builds a new history row tagged "Scan" with bookmark "0", the current note (empty on a
        // first scan) and DataJson. The id returned by the insert becomes Id, which every later
        // update and the delete rely on.
        val modelHistory = ModelHistory()
        modelHistory.setCreateDate(CreateDate)
        modelHistory.setCreateBy("Scan")
        modelHistory.format = "" + format
        modelHistory.valueFormat = "" + valueFormat
        modelHistory.displayValue = displayValue
        modelHistory.rawValue = rawValue
        modelHistory.setBookmark("0")
        modelHistory.setDescription(Description)
        modelHistory.setDataJson(DataJson)
        Id = functionHistory!!.insert(modelHistory)
        // Bookmark is read back from the saved model, so the screen and the row start from the
        // same value.
        Bookmark = modelHistory.bookmark
    }

    /**
     * set Json เตรียมพร้อม insert ข้อมูล
     * @return Json
     */
    private fun SetJson():String {
        // Builds the text stored as DataJson and, as a side effect, fills the model for the
        // current valueFormat. It is only called from the scan path, where barcode is set. Non-QR
        // formats always store a single Text key, e.g. EAN-13 "8850123456789" gives "{
        // Text:"8850123456789" }".
        var DataJson: String
        if(format == Barcode.QR_CODE){
            if(valueFormat == Barcode.CALENDAR_EVENT){
                val dateStart = Calendar.getInstance()
                // This Kotlin index assignment calls Calendar.set(year, month, day, hour, minute),
                // whose month counts from 0 where the barcode's counts from 1. Seconds and
                // milliseconds stay from getInstance, so two scans of the same event can store
                // slightly different DTSTART values.
                dateStart[barcode!!.calendarEvent.start.year, barcode!!.calendarEvent.start.month - 1, barcode!!.calendarEvent.start.day, barcode!!.calendarEvent.start.hours] = barcode!!.calendarEvent.start.minutes
                val dateEnd = Calendar.getInstance()
                dateEnd[barcode!!.calendarEvent.end.year, barcode!!.calendarEvent.end.month - 1, barcode!!.calendarEvent.end.day, barcode!!.calendarEvent.end.hours] = barcode!!.calendarEvent.end.minutes
                // Builds lenient JSON text with bare keys and JSONObject.quote-d values, which
                // JSONObject in getJson accepts. The keys written here (SUMMARY, DTSTART, DTEND,
                // LOCATION, DESCRIPTION) must match the ones getJson reads. DTSTART and DTEND are
                // epoch milliseconds as strings, turned back into numbers later with toLong.
                DataJson = "{\n    SUMMARY:" + JSONObject.quote(barcode!!.calendarEvent.summary) + "," + "\n    DTSTART:'" + dateStart.timeInMillis + "',\n    DTEND:'" + dateEnd.timeInMillis + "',\n    LOCATION:" + JSONObject.quote(barcode!!.calendarEvent.location) + ",\n    DESCRIPTION:" + JSONObject.quote(barcode!!.calendarEvent.description) + "\n}"
                modelCalendarEvent.summary = barcode!!.calendarEvent.summary
                modelCalendarEvent.dtstart = dateStart.timeInMillis.toString() + ""
                modelCalendarEvent.dtend = dateEnd.timeInMillis.toString() + ""
                modelCalendarEvent.location = barcode!!.calendarEvent.location
                modelCalendarEvent.description = barcode!!.calendarEvent.description
            }else if(valueFormat == Barcode.CONTACT_INFO){
                var name = ""
                var organization = ""
                var phoneNumber = ""
                var emailAddress = ""
                var jobTitle = ""
                var address = ""
                // Each contact field is read in its own try block, so a missing name, phone,
                // email, title or address leaves only that field "" and keeps the others. Only the
                // first phone, the first email and the first line of the first address are kept.
                try{
                    name = barcode!!.contactInfo.name.first
                }catch (e : Exception){ }
                try {
                    organization = barcode!!.contactInfo.organization
                }catch (e : Exception){}
                try {
                    phoneNumber = barcode!!.contactInfo.phones[0].number
                }catch (e : Exception){}
                try {
                    emailAddress = barcode!!.contactInfo.emails[0].address
                }catch (e : Exception){}
               try {
                   jobTitle = barcode!!.contactInfo.title
               }catch (e : Exception){}
               try {
                   address =  barcode!!.contactInfo.addresses[0].addressLines[0]
               }catch (e : Exception){}
                // The job title is stored under NOTE. getJson reads it back into
                // modelContactInfo.note, and the add-contact action passes it as JOB_TITLE.
                DataJson = "{\n    N:" + JSONObject.quote(name) +
                        ",\n    ORG:" + JSONObject.quote(organization) + ",\n    TEL:" + JSONObject.quote(phoneNumber) + ",\n    EMAIL:" + JSONObject.quote(emailAddress) + ",\n    NOTE:" + JSONObject.quote(jobTitle) + ",\n    ADR:" + JSONObject.quote(address) + "\n}"
                modelContactInfo.n = name
                modelContactInfo.org = organization
                modelContactInfo.tel = phoneNumber
                modelContactInfo.email = emailAddress
                modelContactInfo.note = jobTitle
                modelContactInfo.adr = address
            }else if(valueFormat == Barcode.EMAIL){
                DataJson = "{\n    mailto:" + JSONObject.quote(barcode!!.email.address) + ",\n    subject:" + JSONObject.quote(barcode!!.email.subject) + ",\n    body:" + JSONObject.quote(barcode!!.email.body) + "\n}"
                modelEmail.setMailto(barcode!!.email.address)
                modelEmail.setSubject(barcode!!.email.subject)
                modelEmail.setBody(barcode!!.email.body)
            }else if(valueFormat == Barcode.GEO){
                // The coordinates are written inside single quotes without JSONObject.quote; for
                // example, lat 13.75 and lng 100.5 give geo:'13.75,100.5'.
                DataJson = "{\n    geo:'" + barcode!!.geoPoint.lat + "," + barcode!!.geoPoint.lng +"'\n}"
                modelGeoPoint.geo = StringBuilder().append(
                        barcode!!.geoPoint.lat.toString()).append(",").append(barcode!!.geoPoint.lng
                ).toString()
            }else if(valueFormat == Barcode.PHONE){
                DataJson = "{\n    tel:" + JSONObject.quote(barcode!!.phone.number) + "\n}"
                modelPhone.setTel(barcode!!.phone.number)

            }else if(valueFormat == Barcode.SMS){
                DataJson = "{\n    smsto:" + JSONObject.quote(barcode!!.sms.phoneNumber) + ",\n    message:" + JSONObject.quote(barcode!!.sms.message) + "\n}"
                modelSms.setSmsto(barcode!!.sms.phoneNumber)
                modelSms.setMessage(barcode!!.sms.message)
            }else if(valueFormat == Barcode.URL){
                // The URL case stores displayValue, the same text the URL row and AutoWeb open.
                DataJson = "{\n    url:" + JSONObject.quote(displayValue) + "\n}"
                modelUrl.setUrl(displayValue)
            }else if(valueFormat == Barcode.WIFI){
                // encryptionType is written as its integer constant. connectWiFi later turns
                // modelWifi.t back into a number with toInt and compares it with Barcode.WiFi.WEP
                // and WPA.
                DataJson = "{\n    T:'" + barcode!!.wifi.encryptionType + "',\n    S:" + JSONObject.quote(barcode!!.wifi.ssid) + ",\n    P:" + JSONObject.quote(barcode!!.wifi.password) + "\n}"
                modelWifi.t = barcode!!.wifi.encryptionType.toString() + ""
                modelWifi.s = barcode!!.wifi.ssid
                modelWifi.p = barcode!!.wifi.password
            }else if(valueFormat == Barcode.TEXT){
                DataJson = "{\n    Text:" + JSONObject.quote(displayValue) + "\n}"
                modelText.text = displayValue
            }else{
                DataJson = "{\n    Text:" + JSONObject.quote(displayValue) + "\n}"
                modelText.text = displayValue
            }
        }else{
            DataJson = "{\n    Text:" + JSONObject.quote(displayValue) + "\n}"
            modelText.text = displayValue
        }
        return DataJson
    }
    /**
     * สร้างเมนู ไอคอน
     */
    override fun onCreateOptionsMenu(menu : Menu): Boolean {
        // The star icon is set on the item at index 1 of menu_view_scan, matching Bookmark as it
        // is when the menu is built.
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_view_scan, menu)
        if (Bookmark == "0") {
            menu.getItem(1).setIcon(resources.getDrawable(R.drawable.ic_star_border_white))
        } else if (Bookmark == "1") {
            menu.getItem(1).setIcon(resources.getDrawable(R.drawable.ic_star))
        }
        return true
    }

    /**
     * รับฟังเหตุการ การเลือกไอคอน
     */
    override fun onOptionsItemSelected(item : MenuItem) : Boolean {
        menuItem = item
        val _id = item.itemId
        // Deletes only after the user confirms. OK removes the row at Id, shows a toast and closes
        // the screen; Cancel does nothing.
        if (_id == R.id.action_delete) {
            val alertDialog = AlertDialog.Builder(this)
            alertDialog.setMessage(getString(R.string.action_delete))
            alertDialog.setPositiveButton(getString(R.string.Ok), DialogInterface.OnClickListener { di, i ->
                functionHistory!!.deleteById(Id)
                Toast.makeText(getApplicationContext(), getString(R.string.Delete_complete), Toast.LENGTH_SHORT).show()
                finish()
            })
            alertDialog.setNegativeButton(getString(R.string.Cancel), null)
            alertDialog.show()
        }
        // Writes the literal "1" or "0" to the database alongside the new toolbar icon. Any other
        // Bookmark value leaves both unchanged.
        if (_id == R.id.action_star) {
            if (Bookmark == "0") {
                menuItem!!.setIcon(resources.getDrawable(R.drawable.ic_star))
                Bookmark = "1"
                functionHistory!!.updateBookMark(Id, "1")
            } else if (Bookmark == "1") {
                menuItem!!.setIcon(resources.getDrawable(R.drawable.ic_star_border_white))
                Bookmark = "0"
                functionHistory!!.updateBookMark(Id, "0")
            }
        }

        // An inline note dialog whose OK handler follows the same steps as showDialogDescription:
        // update the field, the card visibility and the row.
        if (_id == R.id.action_insert_description) {
            // get dialog_description view
            val promptsView = LayoutInflater.from(this).inflate(R.layout.dialog_description, null)
            val descriptionEdt = promptsView.findViewById<EditText>(R.id.DescriptionEdt)
            descriptionEdt.setText(Description)
            val alertDialogBuilder = AlertDialog.Builder(this)
            alertDialogBuilder.setView(promptsView)
            alertDialogBuilder.setPositiveButton(getString(R.string.Ok), DialogInterface.OnClickListener { dialog, id ->
                Description = descriptionEdt.text.toString()
                if(Description.length == 0){
                    descriptionCV.visibility = View.GONE
                    DescriptionTV.setText(Description)
                }else{
                    DescriptionTV.setText(Description)
                    descriptionCV.visibility = View.VISIBLE
                }
                functionHistory!!.updateDescription(Id, Description)
            })
            alertDialogBuilder.setNegativeButton(getString(R.string.Cancel), null)
            alertDialogBuilder.show().show()
        }
        // Handled items still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * These three values are read back through savedState in getDataIntent, so a recreated screen
     * keeps the same row, star and note without inserting again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("Id", Id)
        outState.putString("Bookmark", Bookmark)
        outState.putString("Description", Description)
    }

    override fun onDestroy() {
        // Shows the interstitial loaded in setAd before the superclass tears the activity down.
        iAd!!.show()
        super.onDestroy()
    }

    /**
     * metod รับเหตการ onClick ของ widget ต่าง ๆ
     * @param view
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.PhoneLL -> {
                var Dial: Intent? = null
                // The number comes from the model for the current type. PhoneLL is only revealed
                // for contact, phone and SMS results, so one of these branches sets Dial.
                if (valueFormat == Barcode.CONTACT_INFO) {
                    Dial = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelContactInfo.tel, null))
                } else if (valueFormat == Barcode.PHONE) {
                    Dial = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelPhone.getTel(), null))
                } else if (valueFormat == Barcode.SMS) {
                    Dial = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelSms.getSmsto(), null))
                }
                startActivity(Dial)
            }
            R.id.SmsLL -> {
                // Opens an SMS composer addressed through a "smsto:" URI, with the message
                // preloaded as "sms_body".
                val smsToUri = Uri.parse("smsto:" + modelSms.getSmsto())
                val sms = Intent(Intent.ACTION_SENDTO, smsToUri)
                sms.putExtra("sms_body", modelSms.getMessage())
                startActivity(sms)
            }
            R.id.EmailLL -> {
                var recipients :String
                var subject = ""
                var message = ""
                // An email result fills the recipient, subject and body. A contact result supplies
                // only the recipient, so the subject and body are sent empty.
                if (valueFormat == Barcode.EMAIL) {
                    recipients = modelEmail.getMailto()
                    subject = modelEmail.getSubject()
                    message = modelEmail.getBody()
                } else {
                    recipients = modelContactInfo.EMAIL
                }
                val email = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipients, null))
                email.putExtra(Intent.EXTRA_SUBJECT, subject)
                email.putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(email, "Send email..."))

            }

            R.id.UrlLL -> openWebPage(displayValue)

            R.id.GeoPointLL -> {
                // A contact's address is URL-encoded into the maps query. A geo point's "lat,lng"
                // text is appended as it is; for example, q=13.75,100.5.
                if (valueFormat == Barcode.CONTACT_INFO){
                    val uri = Intent(Intent.ACTION_VIEW)
                    uri.data = Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(modelContactInfo.adr))
                    startActivity(uri)
                } else {
                    val uri = Intent(Intent.ACTION_VIEW)
                    uri.data = Uri.parse("http://maps.google.co.in/maps?q=" + modelGeoPoint.geo)
                    startActivity(uri)
                }

            }

            R.id.CalendarEventLL -> {
                // dtstart and dtend hold epoch milliseconds as text, so toLong turns them back
                // into the begin and end times the calendar insert screen expects. If no app
                // handles the insert, a toast appears instead of a crash.
                val intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, modelCalendarEvent.dtstart.toLong())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, modelCalendarEvent.dtend.toLong())
                        .putExtra(CalendarContract.Events.ALL_DAY, false)
                        .putExtra(CalendarContract.Events.DESCRIPTION, modelCalendarEvent.description)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, modelCalendarEvent.location)
                        .putExtra(CalendarContract.Events.TITLE, modelCalendarEvent.summary)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(this, "Install Calender App", Toast.LENGTH_LONG).show()
                }

            }

            R.id.ContactInfoLL -> {

                // Opens the contacts insert-or-edit screen. A contact result fills every field,
                // while phone and SMS results put only the number in PHONE.
                val contactIntent = Intent(Intent.ACTION_INSERT_OR_EDIT)
                contactIntent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE

                if (valueFormat == Barcode.CONTACT_INFO) {
                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, modelContactInfo.n)
                    } catch (e: Exception) {
                    }

                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, modelContactInfo.tel)
                    } catch (e: Exception) {
                    }

                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, modelContactInfo.email)
                    } catch (e: Exception) {
                    }

                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, modelContactInfo.note)
                    } catch (e: Exception) {
                    }

                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.COMPANY, modelContactInfo.org)
                    } catch (e: Exception) {
                    }
                    try {
                        contactIntent.putExtra(ContactsContract.Intents.Insert.POSTAL, modelContactInfo.adr)

                    } catch (e: Exception) {
                    }
                } else {
                    try {
                        if (valueFormat == Barcode.PHONE) {
                            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, modelPhone.getTel())
                        } else if (valueFormat == Barcode.SMS) {
                            contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, modelSms.getSmsto())
                        }
                    } catch (e: Exception) {
                    }
                }
                startActivity(contactIntent)
            }

            R.id.WifiLL -> {
                val SSID = modelWifi.s
                val password = modelWifi.p
                // Passes the stored SSID and password; connectWiFi reads the security type from
                // modelWifi itself.
                connectWiFi(SSID, password)
            }

            R.id.TextLL -> {
                val searchIntent = Intent(Intent.ACTION_VIEW)
                // the scanned text is encoded so that characters like & or # stay part of the query
                searchIntent.data = Uri.parse("https://www.google.co.th/search?q=" + Uri.encode(displayValue) + "&rlz=1C1CHZL_thTH715TH715&oq=fdf&aqs=chrome..69i57j0l5.460j0j7&sourceid=chrome&ie=UTF-8")
                // Binds the search intent to one browser package through setPackage.
                searchIntent.setPackage("com.android.chrome")
                startActivity(searchIntent)
            }
        }
    }

    /**
     * openWebPage เปิด URL
     * @param url
     */
    fun openWebPage(url: String?) {
        var webpage: Uri = Uri.parse(url)
        if (!url!!.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url)
        }
        var intent: Intent = Intent(Intent.ACTION_VIEW, webpage)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * เชื่อมตอ wifi
     * @param SSID ชื่อสัญญาน wifi
     * @param Password รหัสผ่าน
     */
    fun connectWiFi(SSID: String, Password: String) {
        // Builds a WifiConfiguration for the scanned network, adds it through WifiManager, then
        // finds the saved entry with the same quoted SSID and switches to it. Security is chosen
        // from modelWifi.t: the WEP constant, the WPA constant, or open for anything else. A
        // non-numeric type or any other exception is printed and swallowed, so no network is
        // added.
        try {
            val conf = WifiConfiguration()
            // WifiConfiguration expects a plain-text SSID wrapped in double quotes; the lookup
            // below compares against the same quoted form.
            conf.SSID = "\"" + SSID + "\""
            conf.status = WifiConfiguration.Status.ENABLED
            // Among saved networks, a higher priority value is preferred when the device picks one
            // to join.
            conf.priority = 40
            if(modelWifi.t.toInt() == Barcode.WiFi.WEP){
                Log.v("rht", "Configuring WEP")
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                // A password made only of hex digits, such as "1A2B3C4D5E", is stored raw as a hex
                // WEP key. Any other text, such as "secret", is wrapped in quotes as an ASCII key.
                if (Password.matches("^[0-9a-fA-F]+$".toRegex())) {
                    conf.wepKeys[0] = Password
                }
                else {
                    conf.wepKeys[0] = "\"" + Password + "\""
                }
                conf.wepTxKeyIndex = 0
            }else if (modelWifi.t.toInt() == Barcode.WiFi.WPA){

                Log.v("rht", "Configuring WPA")
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)

                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)

                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                // The WPA passphrase is stored in quotes, the form WifiConfiguration uses for
                // ASCII passphrases.
                conf.preSharedKey = "\"" + Password + "\""

            }else{
                Log.v("rht", "Configuring OPEN network")
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
                conf.allowedAuthAlgorithms.clear()
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            }
            val wifiManager = getApplicationContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
            // addNetwork returns the new network id, or -1 on failure; the result is only logged.
            val result = wifiManager.addNetwork(conf)
            Log.v("rht", "Add result $result")

            // Stops at the first saved network whose SSID matches. It disconnects, enables that
            // network with the flag that disables the others, then reconnects, logging each call's
            // result.
            for (i in wifiManager.configuredNetworks) {
                if (i.SSID != null && i.SSID == "\"" + SSID + "\"") {
                    Log.v("rht", "WifiConfiguration SSID " + i.SSID)
                    Log.v("rht", "isDisconnected : " + wifiManager.disconnect())
                    Log.v("rht", "isEnabled : " + wifiManager.enableNetwork(i.networkId, true))
                    Log.v("rht", "isReconnected : " + wifiManager.reconnect())
                    break
                }

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
