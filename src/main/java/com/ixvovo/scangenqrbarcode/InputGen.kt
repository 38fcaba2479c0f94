/*
 * Collects the fields for one barcode payload type and turns them into the text that ViewBarCode
 * renders. onCreate reads two integers from the intent: the symbology in format and the payload
 * type in valueFormat. setWidget then shows the one input card that matches valueFormat, and
 * CheckInputEdt sets the note and keyboard for format. The date and time dialogs write each pick
 * twice, as readable text into its EditText and as payload fragments into StartDate, EndDate,
 * StartTime and EndTime. When Generate is pressed, CheckNull must pass before Encoder builds the
 * string, and both branch on valueFormat through the same chain of cases.
 */
package com.ixvovo.scangenqrbarcode

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker

import androidx.cardview.widget.CardView

import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.material.snackbar.Snackbar

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone
import java.util.regex.Pattern

class InputGen: LocalizationActivity() {

    /**
     * Barcode symbology constant taken from the "format" extra. It is read only by CheckInputEdt
     * and is passed on unchanged to ViewBarCode.
     */
    var format: Int = 0
    /**
     * Barcode value-format constant taken from "valueFormat". It picks the visible card, the rules
     * in CheckNull and the template in Encoder, so all three must branch on the same constants.
     */
    var valueFormat: Int = 0

    /**
     * Heading shown in TypeNameTV. It stays empty for plain text and for any value format that
     * setWidget does not handle.
     */
    var TypeName: String = ""
    /**
     * Payload fragments written only when a picker dialog is confirmed: dates as yyyyMMdd and
     * times as T plus HHmmss. They are null until then, and CheckNull takes a non-empty matching
     * EditText as the sign that they were set.
     */
    var StartDate: String? = null
    var EndDate: String? = null
    var StartTime: String? = null
    var EndTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_gen)
        setTitle(getString(R.string.Generate))
        // Both extras arrive as strings. A missing one fails at !! and a non-numeric one fails at
        // toInt, so the caller must always send both as decimal numbers.
        format= intent.getStringExtra("format")!!.toInt()
        valueFormat= intent.getStringExtra("valueFormat")!!.toInt()
        database()
        // setWidget must run after both integers are parsed, because it and CheckInputEdt branch
        // on them. setEvent then attaches the listeners and fills the encryption spinner.
        setWidget()
        setEvent()
    }

    private fun setWidget(){
        // Every card is hidden first so that at most one is visible afterwards. For a valueFormat
        // outside the nine handled cases, no card is shown.
        findViewById<CardView>(R.id.TextCV).visibility = View.GONE
        findViewById<CardView>(R.id.CalendarEventCV).visibility = View.GONE
        findViewById<CardView>(R.id.ContactInfoCV).visibility = View.GONE
        findViewById<CardView>(R.id.EmailCV).visibility = View.GONE
        findViewById<CardView>(R.id.GeoPointCV).visibility = View.GONE
        findViewById<CardView>(R.id.PhoneCV).visibility = View.GONE
        findViewById<CardView>(R.id.SmsCV).visibility = View.GONE
        findViewById<CardView>(R.id.UrlCV).visibility = View.GONE
        findViewById<CardView>(R.id.WifiCV).visibility = View.GONE

        if(valueFormat==Barcode.TEXT){
            TypeName=""
            findViewById<CardView>(R.id.TextCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.CALENDAR_EVENT){
            TypeName=getString(R.string.CALENDAR_EVENT)
            findViewById<CardView>(R.id.CalendarEventCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.CONTACT_INFO){
            TypeName=getString(R.string.CONTACT_INFO)
            findViewById<CardView>(R.id.ContactInfoCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.EMAIL){
            TypeName=getString(R.string.EMAIL)
            findViewById<CardView>(R.id.EmailCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.GEO){
            TypeName=getString(R.string.GEO)
            findViewById<CardView>(R.id.GeoPointCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.PHONE){
            TypeName=getString(R.string.PhoneNumber)
            findViewById<CardView>(R.id.PhoneCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.SMS){
            TypeName=getString(R.string.SMS)
            findViewById<CardView>(R.id.SmsCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.URL){
            TypeName=getString(R.string.URL)
            findViewById<CardView>(R.id.UrlCV).visibility = View.VISIBLE
        }
        else if(valueFormat==Barcode.WIFI){
            TypeName=getString(R.string.WIFI)
            findViewById<CardView>(R.id.WifiCV).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.TypeNameTV).setText(TypeName)

        // This runs after the card is chosen, so the number-only symbologies can still switch the
        // plain text field to a numeric keyboard.
        CheckInputEdt()
    }

    private fun setEvent(){
        SetEncryptionTypeSP()
        findViewById<CardView>(R.id.backCV).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // Turning on all-day hides both time rows. CheckNull and Encoder read the same switch, so
        // an all-day event never asks for times and never encodes them.
        findViewById<Switch>(R.id.AllDaySW).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    findViewById<LinearLayout>(R.id.StartTimeLL).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.EndTimeLL).visibility = View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.StartTimeLL).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.EndTimeLL).visibility = View.VISIBLE
                }
            }
        })

        // The date fields act as buttons: a tap opens the picker, which fills both the field and
        // StartDate or EndDate.
        findViewById<EditText>(R.id.StartDateEdt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setCalendar(findViewById<EditText>(R.id.StartDateEdt),getString(R.string.Start_date))
            }
        })

        findViewById<EditText>(R.id.EndDateEdt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setCalendar(findViewById<EditText>(R.id.EndDateEdt),getString(R.string.End_date))
            }
        })

        // Same for the time fields. setCalendarTime decides from the field's id whether StartTime
        // or EndTime receives the value.
        findViewById<EditText>(R.id.StartTimeEdt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setCalendarTime(findViewById<EditText>(R.id.StartTimeEdt),getString(R.string.Time))
            }
        })

        findViewById<EditText>(R.id.EndTimeEdt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                setCalendarTime(findViewById<EditText>(R.id.EndTimeEdt),getString(R.string.Time))
            }
        })

        findViewById<Button>(R.id.GenBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Nothing is encoded unless CheckNull returns true. Encoder then reads the same
                // fields, and its result travels as the "Text" extra together with both codes as
                // strings, the same form that onCreate expects.
                if(CheckNull()){
                    var intent: Intent = Intent(applicationContext,ViewBarCode::class.java)
                    intent.putExtra("format",format.toString())
                    intent.putExtra("valueFormat",valueFormat.toString())
                    intent.putExtra("Text",Encoder())
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Returns true only when the card for valueFormat holds everything its template needs. Checks
     * run top to bottom and stop at the first failure. A failing field gets an inline error and
     * focus, or, for a missing date or time, the matching picker opens instead. Only the plain
     * text case also shows the red snackbar.
     */
    private fun CheckNull():Boolean{
        var ACC:Boolean=false
        var WARNING:String=getString(R.string.Please_fill)
        if(valueFormat==Barcode.TEXT) {
            if(findViewById<EditText>(R.id.TextEdt).text.toString().length==0){
                findViewById<EditText>(R.id.TextEdt).setError(WARNING)
                findViewById<EditText>(R.id.TextEdt).requestFocus()
                AlertSnack(WARNING)
                return ACC
            }
        }
        else if(valueFormat==Barcode.CALENDAR_EVENT) {
            if(findViewById<EditText>(R.id.SummaryEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.SummaryEdt).setError(WARNING)
                findViewById<EditText>(R.id.SummaryEdt).requestFocus()
                return ACC
            }
            // With all-day on, only the two dates are required. Otherwise the checks go start
            // date, start time, end date, end time, so repeated presses walk the user through the
            // four pickers in that order.
            if(findViewById<Switch>(R.id.AllDaySW).isChecked){
                if(findViewById<EditText>(R.id.StartDateEdt).text.toString().length==0) {
                    setCalendar(findViewById<EditText>(R.id.StartDateEdt),getString(R.string.Start_date))
                    return ACC
                }
                if(findViewById<EditText>(R.id.EndDateEdt).text.toString().length==0) {
                    setCalendar(findViewById<EditText>(R.id.EndDateEdt),getString(R.string.End_date))
                    return ACC
                }
            }else{
                if(findViewById<EditText>(R.id.StartDateEdt).text.toString().length==0) {
                    setCalendar(findViewById<EditText>(R.id.StartDateEdt),getString(R.string.Start_date))
                    return ACC
                }
                if(findViewById<EditText>(R.id.StartTimeEdt).text.toString().length==0) {
                    setCalendarTime(findViewById<EditText>(R.id.StartTimeEdt),getString(R.string.Time))
                    return ACC
                }
                if(findViewById<EditText>(R.id.EndDateEdt).text.toString().length==0) {
                    setCalendar(findViewById<EditText>(R.id.EndDateEdt),getString(R.string.End_date))
                    return ACC
                }
                if(findViewById<EditText>(R.id.EndTimeEdt).text.toString().length==0) {
                    setCalendarTime(findViewById<EditText>(R.id.EndTimeEdt),getString(R.string.Time))
                    return ACC
                }
            }
        }
        else if(valueFormat==Barcode.CONTACT_INFO) {
            if(findViewById<EditText>(R.id.NameEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.NameEdt).setError(WARNING)
                findViewById<EditText>(R.id.NameEdt).requestFocus()
                return ACC
            }
            else if(findViewById<EditText>(R.id.EmailsEdt).text.toString().length!=0) {
                if(!validateEmail(findViewById<EditText>(R.id.EmailsEdt).text.toString())){
                    findViewById<EditText>(R.id.EmailsEdt).setError(getString(R.string.Email_Address_in_invalid_format))
                    findViewById<EditText>(R.id.EmailsEdt).requestFocus()
                    return ACC
                }
            }
        }
        else if(valueFormat==Barcode.EMAIL) {
            if(findViewById<EditText>(R.id.EmailAddressEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.EmailAddressEdt).setError(WARNING)
                findViewById<EditText>(R.id.EmailAddressEdt).requestFocus()
                return ACC
            }
            else if(findViewById<EditText>(R.id.EmailAddressEdt).text.toString().length!=0) {
                if(!validateEmail(findViewById<EditText>(R.id.EmailAddressEdt).text.toString())){
                    findViewById<EditText>(R.id.EmailAddressEdt).setError(getString(R.string.Email_Address_in_invalid_format))
                    findViewById<EditText>(R.id.EmailAddressEdt).requestFocus()
                    return ACC
                }
            }
        }
        else if(valueFormat==Barcode.GEO) {
            if(findViewById<EditText>(R.id.LatEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.LatEdt).setError(WARNING)
                findViewById<EditText>(R.id.LatEdt).requestFocus()
                return ACC
            }
            else if((findViewById<EditText>(R.id.LatEdt).text.toString().toDoubleOrNull()?:Double.MAX_VALUE)>90||findViewById<EditText>(R.id.LatEdt).text.toString().toDouble()<-90) {
                findViewById<EditText>(R.id.LatEdt).setError(getString(R.string.Latitude_must_be))
                findViewById<EditText>(R.id.LatEdt).requestFocus()
                return ACC
            }
            else if(findViewById<EditText>(R.id.LngEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.LngEdt).setError(WARNING)
                findViewById<EditText>(R.id.LngEdt).requestFocus()
                return ACC
            }
            else if((findViewById<EditText>(R.id.LngEdt).text.toString().toDoubleOrNull()?:Double.MAX_VALUE)>180||findViewById<EditText>(R.id.LngEdt).text.toString().toDouble()<-180) {
                findViewById<EditText>(R.id.LngEdt).setError(getString(R.string.Longitude_must_be))
                findViewById<EditText>(R.id.LngEdt).requestFocus()
                return ACC
            }
        }
        else if(valueFormat==Barcode.PHONE) {
            if(findViewById<EditText>(R.id.NumberPhoneEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.NumberPhoneEdt).setError(WARNING)
                findViewById<EditText>(R.id.NumberPhoneEdt).requestFocus()
                return ACC
            }
        }
        else if(valueFormat==Barcode.SMS) {
            if(findViewById<EditText>(R.id.PhoneNumberEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.PhoneNumberEdt).setError(WARNING)
                findViewById<EditText>(R.id.PhoneNumberEdt).requestFocus()
                return ACC
            }
            else if(findViewById<EditText>(R.id.MessageEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.MessageEdt).setError(WARNING)
                findViewById<EditText>(R.id.MessageEdt).requestFocus()
                return ACC
            }
        }
        else if(valueFormat==Barcode.URL) {
            if(findViewById<EditText>(R.id.UrlEdt).text.toString().length==0) {
                findViewById<EditText>(R.id.UrlEdt).setError(WARNING)
                findViewById<EditText>(R.id.UrlEdt).requestFocus()
                return ACC
            }
            else if(!URLUtil.isValidUrl(findViewById<EditText>(R.id.UrlEdt).text.toString())) {
                findViewById<EditText>(R.id.UrlEdt).setError(getString(R.string.URL_in_invalid_format))
                findViewById<EditText>(R.id.UrlEdt).requestFocus()
                return ACC
            }
        }
        else if(valueFormat==Barcode.WIFI) {
            // This label must match the third entry of the spinner array in SetEncryptionTypeSP
            // exactly, spelling included. Otherwise an open network would fall into the branch
            // that requires a password.
            if(findViewById<Spinner>(R.id.EncryptionTypeSP).selectedItem.toString()=="No encrption"){
                // An open network needs only the SSID.
                if(findViewById<EditText>(R.id.SSIDEdt).text.toString().length==0) {
                    findViewById<EditText>(R.id.SSIDEdt).setError(WARNING)
                    findViewById<EditText>(R.id.SSIDEdt).requestFocus()
                    return ACC
                }
            }else{
                // Every other encryption choice also needs a password.
                if(findViewById<EditText>(R.id.SSIDEdt).text.toString().length==0) {
                    findViewById<EditText>(R.id.SSIDEdt).setError(WARNING)
                    findViewById<EditText>(R.id.SSIDEdt).requestFocus()
                    return ACC
                }
                else if(findViewById<EditText>(R.id.PasswordEdt).text.toString().length==0) {
                    findViewById<EditText>(R.id.PasswordEdt).setError(WARNING)
                    findViewById<EditText>(R.id.PasswordEdt).requestFocus()
                    return ACC
                }
            }
        }
        else {
            // Unknown value format
            return ACC
        }

        // Reached only when no check above returned early.
        ACC=true
        return ACC
    }

    /**
     * Builds the payload string from the visible card's fields and assumes CheckNull has already
     * passed. A valueFormat outside the handled cases gives an empty string.
     */
    private fun Encoder():String{
        var Text:String=""
        if(valueFormat==Barcode.TEXT) {
            Text=findViewById<EditText>(R.id.TextEdt).text.toString()
        }
        else if(valueFormat==Barcode.CALENDAR_EVENT) {
            if(findViewById<Switch>(R.id.AllDaySW).isChecked){
                // All-day events use the DATE value form, so DTSTART and DTEND carry only the
                // yyyyMMdd strings from the date picker. trimIndent removes the shared leading
                // spaces and the blank first and last lines of the raw string, so each property
                // starts at column zero.
                var StartDate:String?=this.StartDate
                var EndDate:String?=this.EndDate
                Text=("""
                    BEGIN:VEVENT
                    SUMMARY:${findViewById<EditText>(R.id.SummaryEdt).text}
                    DTSTART;VALUE=DATE:$StartDate
                    DTEND;VALUE=DATE:$EndDate
                    LOCATION:${findViewById<EditText>(R.id.LocationEdt).text}
                    DESCRIPTION:${findViewById<EditText>(R.id.DescriptionEdt).text}
                    END:VEVENT
                    """).trimIndent()
            }
            else{
                // The time part already carries its own 'T' prefix from setCalendarTime and no
                // 'Z', so it is local time. Plain concatenation gives the date, then T090500 for
                // 09:05.
                var StartDate:String=this.StartDate+StartTime
                // The summary, location and description go into the template exactly as typed, and
                // each property keeps its label even when the field is empty.
                var EndDate:String=this.EndDate+EndTime
                Text=("""
                    BEGIN:VEVENT
                    SUMMARY:${findViewById<EditText>(R.id.SummaryEdt).text}
                    DTSTART:$StartDate
                    DTEND:$EndDate
                    LOCATION:${findViewById<EditText>(R.id.LocationEdt).text}
                    DESCRIPTION:${findViewById<EditText>(R.id.DescriptionEdt).text}
                    END:VEVENT
                    """).trimIndent()
            }
        }
        else if(valueFormat==Barcode.CONTACT_INFO) {
            // MECARD fields are label:value pairs, each ended by ';', and the record closes with
            // one extra ';'. Text goes in as typed, and an empty field still leaves its label, so
            // an empty organization gives "ORG:;".
            Text="MECARD:"+
                    "N:${findViewById<EditText>(R.id.NameEdt).text};"+
                    "ORG:${findViewById<EditText>(R.id.OrganizationEdt).text};"+
                    "TEL:${findViewById<EditText>(R.id.PhonesEdt).text};"+
                    "EMAIL:${findViewById<EditText>(R.id.EmailsEdt).text};"+
                    "ADR:${findViewById<EditText>(R.id.AddressesEdt).text};;"
        }
        else if(valueFormat==Barcode.EMAIL) {
            // Subject and body are URL-encoded and appended even when empty.
            Text="mailto:"+
                    "${findViewById<EditText>(R.id.EmailAddressEdt).text}"+
                    "?subject=${Uri.encode(findViewById<EditText>(R.id.SubjectEdt).text.toString())}"+
                    "&body=${Uri.encode(findViewById<EditText>(R.id.BodyEdt).text.toString())}"
        }
        else if(valueFormat==Barcode.GEO) {
            // Both fields are joined as typed, so "45.5" and "-73.6" give "geo:45.5,-73.6".
            Text="geo:"+
                    "${findViewById<EditText>(R.id.LatEdt).text},"+
                    "${findViewById<EditText>(R.id.LngEdt).text}"
        }
        else if(valueFormat==Barcode.PHONE) {
            // The number goes after tel: exactly as typed, with no reformatting.
            Text="tel:"+
                    "${findViewById<EditText>(R.id.NumberPhoneEdt).text}"
        }
        else if(valueFormat==Barcode.SMS) {
            // smsto: is followed by the number, a colon and the message, all as typed. For number
            // 5551234 and message hi the result is "smsto:5551234:hi".
            Text="smsto:"+
                    "${findViewById<EditText>(R.id.PhoneNumberEdt).text}"+
                    ":${findViewById<EditText>(R.id.MessageEdt).text}"
        }
        else if(valueFormat==Barcode.URL) {
            // The URL is stored exactly as entered once CheckNull has accepted it.
            Text=""+
                    "${findViewById<EditText>(R.id.UrlEdt).text}"
        }
        else if(valueFormat==Barcode.WIFI) {
            // This is the same exact-label test as in CheckNull. The open network is T:nopass with
            // an empty P: field, whatever was typed in the hidden password row.
            if(findViewById<Spinner>(R.id.EncryptionTypeSP).selectedItem.toString()=="No encrption"){
                Text="WIFI:"+
                        "S:${findViewById<EditText>(R.id.SSIDEdt).text};"+
                        "T:nopass;P:;;"
            }else{
                // "WPA/WPA2" is written as the standard T:WPA.
                Text="WIFI:"+
                        "S:${findViewById<EditText>(R.id.SSIDEdt).text};"+
                        "T:${findViewById<Spinner>(R.id.EncryptionTypeSP).selectedItem.toString().substringBefore('/')};"+
                        "P:${findViewById<EditText>(R.id.PasswordEdt).text};;"
            }
        }

        return Text
    }

    /**
     * Sets the explanatory note for the chosen symbology. For CODABAR, UPC-E, UPC-A, EAN-8 and
     * EAN-13 it also switches the plain text field to a numeric keyboard. Other listed symbologies
     * keep the layout's input type, and a format not listed leaves the note as the layout defines
     * it.
     */
    private fun CheckInputEdt(){
        var NoteTV=findViewById<TextView>(R.id.NoteTV)
        if(format==Barcode.QR_CODE) {
            NoteTV.setText(getString(R.string.QRCodeDetail))
        }
        else if(format==Barcode.AZTEC) {
            NoteTV.setText(getString(R.string.AztecCodeDetail))
        }
        else if(format==Barcode.PDF417) {
            NoteTV.setText(getString(R.string.PDF417Detail))
        }
        else if(format==Barcode.DATA_MATRIX) {
            NoteTV.setText(getString(R.string.DataMatrixDetail))
        }
        else if(format==Barcode.CODE_39) {
            NoteTV.setText(getString(R.string.CODE39Detail))
        }
        else if(format==Barcode.CODABAR) {
            NoteTV.setText(getString(R.string.CODABARDetail))
            findViewById<EditText>(R.id.TextEdt).setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        else if(format==Barcode.CODE_93) {
            NoteTV.setText(getString(R.string.CODE93Detail))
        }
        else if(format==Barcode.CODE_128) {
            NoteTV.setText(getString(R.string.CODE128Detail))
        }
        else if(format==Barcode.UPC_E) {
            NoteTV.setText(getString(R.string.UPC_EDetail))
            findViewById<EditText>(R.id.TextEdt).setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        else if(format==Barcode.UPC_A) {
            NoteTV.setText(getString(R.string.UPC_ADetail))
            findViewById<EditText>(R.id.TextEdt).setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        else if(format==Barcode.EAN_8) {
            NoteTV.setText(getString(R.string.EAN_8Detail))
            findViewById<EditText>(R.id.TextEdt).setInputType(InputType.TYPE_CLASS_NUMBER)
        }
        else if(format==Barcode.EAN_13) {
            NoteTV.setText(getString(R.string.EAN_13Detail))
            findViewById<EditText>(R.id.TextEdt).setInputType(InputType.TYPE_CLASS_NUMBER)
        }

    }

    /**
     * Shows a date picker in a custom dialog without a title. On confirm it writes a display date
     * into Edit and the matching yyyyMMdd payload into StartDate or EndDate. Dismissing the dialog
     * any other way leaves both unchanged.
     */
    private fun setCalendar(Edit:EditText,Name:String){
        var DatePickerDialog=Dialog(this)
        DatePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        DatePickerDialog.setContentView(R.layout.dialog_date_picker)
        // The dialog spans the full width with a transparent window background, so only the
        // layout's own drawing is visible.
        DatePickerDialog.getWindow()!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        DatePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        var NameCalendarTV=DatePickerDialog.findViewById<TextView>(R.id.NameCalendarTV)
        var datePicker=DatePickerDialog.findViewById<DatePicker>(R.id.datePicker)
        var ChooseDatePickBtn=DatePickerDialog.findViewById<Button>(R.id.ChooseDatePickBtn)

        NameCalendarTV.setText(Name)

        ChooseDatePickBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Call the values of datepicker object
                val day = datePicker.dayOfMonth
                // DatePicker.month is zero-based, the same as Calendar.MONTH, so it is passed
                // through without adjustment.
                val month = datePicker.month
                val year = datePicker.year
                // Create specific calendar object
                val calendar = Calendar.getInstance()
                // Set Calender attributes
                calendar?.set(Calendar.YEAR, year)
                // getInstance starts from the current moment. Only the date fields are replaced,
                // and the time of day it keeps does not show in either format below.
                calendar?.set(Calendar.MONTH, month)
                calendar?.set(Calendar.DAY_OF_MONTH, day)

                // Create a SimpleDateFormat object
                val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
                // For the fifth day of a month, "yyyyMMdd" pads the day to 05, while "d MMM yyyy"
                // shows 5 followed by the short month name and the year.
                val displayDateFormat = SimpleDateFormat("d MMM yyyy");

                // Format the calendar date
                val date = displayDateFormat.format(calendar?.time)
                var payloadDate = simpleDateFormat.format(calendar?.time)

                // Any field other than the start date is treated as the end date.
                if(Edit.id==findViewById<EditText>(R.id.StartDateEdt).id){
                    StartDate=payloadDate
                }
                else{
                    EndDate=payloadDate
                }
                Edit.setText(date)
                DatePickerDialog.dismiss()
            }
        })

        DatePickerDialog.show();
        DatePickerDialog.setCancelable(true)
    }

    /**
     * Time counterpart of setCalendar. On confirm it stores T plus HHmmss into StartTime or
     * EndTime and shows HH:mm:ss in Edit. Seconds are always 00.
     */
    private fun setCalendarTime(Edit:EditText,Name:String){
        var TimePickerDialog=Dialog(this)
        TimePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        TimePickerDialog.setContentView(R.layout.dialog_time_picker)
        TimePickerDialog.getWindow()!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        TimePickerDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        var NameCalendarTV=TimePickerDialog.findViewById<TextView>(R.id.NameCalendarTV)
        var timePicker=TimePickerDialog.findViewById<TimePicker>(R.id.timePicker)
        var ChooseDatePickBtn=TimePickerDialog.findViewById<Button>(R.id.ChooseDatePickBtn)

        NameCalendarTV.setText(Name)

        ChooseDatePickBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Call the values of timepicker object
                val hours = timePicker.currentHour
                val minute = timePicker.currentMinute
                val second = "00"

                // Two digits each so the fields line up with "HHmmss"
                var pickedTime=String.format("%02d%02d", hours, minute)+second

                // The two-digit string is parsed back with the same pattern, then re-formatted
                // twice. One copy goes to the payload field and one to the visible field. For 9:05
                // the string is "090500", the payload part is "T090500" and the display text is
                // "09:05:00".
                try {
                    // The parse also uses the default time zone, so formatting back in that zone
                    // returns the same hour and minute that were picked.
                    val sdf = SimpleDateFormat("HHmmss")
                    val dateObj = sdf.parse(pickedTime)
                    var TemplateFormat = SimpleDateFormat("'T'HHmmss").apply {
                        timeZone = TimeZone.getDefault()
                    }
                    var DisplayFormat = SimpleDateFormat("HH:mm:ss").apply {
                        timeZone = TimeZone.getDefault()
                    }

                    var TimeTemplate = TemplateFormat.format(dateObj.getTime());
                    var TimeDisplay = DisplayFormat.format(dateObj.getTime());

                    if(Edit.id==findViewById<EditText>(R.id.StartTimeEdt).id){
                        StartTime=TimeTemplate
                    }
                    else{
                        EndTime=TimeTemplate
                    }
                    Edit.setText(TimeDisplay)}
                catch (e:Exception){}
                TimePickerDialog.dismiss()
            }
        })

        TimePickerDialog.show();
        TimePickerDialog.setCancelable(true)
    }

    private fun SetEncryptionTypeSP() {
        // The order matters: index 2 hides the password, and the label text is compared in
        // CheckNull and Encoder. For the other choices the label, up to any '/', goes into
        // the WIFI T: field.
        var arrayOfString: Array<String> = arrayOf("WEP", "WPA/WPA2","No encrption")
        // The adapter uses the application context with a custom row layout whose text view has
        // the id text1.
        var adapter = ArrayAdapter(applicationContext, R.layout.custom_spinner, android.R.id.text1, arrayOfString)
        findViewById<Spinner>(R.id.EncryptionTypeSP).setAdapter(adapter)

        findViewById<Spinner>(R.id.EncryptionTypeSP).onItemSelectedListener=object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 2 is the open-network entry. Hiding the row keeps the password out of
                // view, and Encoder ignores the password for that choice.
                if(position==2){
                    findViewById<LinearLayout>(R.id.PasswordLL).visibility=View.GONE
                }else{
                    findViewById<LinearLayout>(R.id.PasswordLL).visibility=View.VISIBLE
                }
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

    }

    fun validateEmail(email: String): Boolean {
        val pattern = Pattern.compile(
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@" +
                    "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*" +
                    "(\\.[A-Za-z]{2,})$"
        )
        val matcher = pattern.matcher(email)
        return matcher.matches()
    }

    private fun AlertSnack(text: String){
        // Shows a long snackbar anchored to the window's root view. It has a red background, and
        // its message is recoloured through the Material library's snackbar_text id.
        var snack = Snackbar.make(getWindow().getDecorView().getRootView(),text,Snackbar.LENGTH_LONG)
        var view = snack.getView()
        view.setBackgroundColor(Color.RED)
        val tv = view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        tv.setTextColor(getResources().getColor(R.color.colorWhite))
        snack.show();
    }

    private fun database(){}


}
