/*
 * Shows the details of one barcode and offers actions on its content. It accepts either a fresh
 * scan, passed as a Barcode parcel, or a saved history entry, passed as string extras. A fresh
 * scan is turned into a small JSON-like string by SetJson, stored through SaveHistory and
 * optionally copied to the clipboard; a history entry arrives with that string already built.
 * getJSon then parses the string, fills the per-type model objects and reveals the matching action
 * rows, whose clicks in onClick build intents from those models. Star and description edits write
 * back to the history row by Id, so onCreate must open the database and find the views before
 * getDataIntent runs.
 */
package com.ixvovo.scangenqrbarcode;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.vision.barcode.Barcode;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory;
import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory;
import com.ixvovo.scangenqrbarcode.Lib.BottomSheetMenu;
import com.ixvovo.scangenqrbarcode.Lib.Check;
import com.ixvovo.scangenqrbarcode.Lib.DialogDescription;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelCalendarEvent;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelContactInfo;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelEmail;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelGeoPoint;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelPhone;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelSms;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelText;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelUrl;
import com.ixvovo.scangenqrbarcode.ModelBarCode.ModelWifi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is itself the click listener for the nine action rows registered in setEvent;
 * onClick tells them apart by view id.
 */
public class ViewScan extends BaseActivity implements View.OnClickListener{
    /***************************************************OBJECT****************************************************************/
    CardView descriptionCV, layoutVideoYoutubeCV, BarCodeDetailCV, layoutAdsCV;
    YouTubePlayerView recommendYPV;
    LinearLayout menuLL, starLL, TextLL, CalendarEventLL, ContactInfoLL, EmailLL, GeoPointLL, PhoneLL, SmsLL, UrlLL, WifiLL;
    ImageView starIV, ImageTypeTV;
    TextView titleTV, DataTV, DetailTV, CountryTV, DataTypeTV, DescriptionTV, CreateDateTV;
    TextView TextTV, CalendarEventTV, ContactInfoTV, EmailTV, GeoPointTV, PhoneTV, SmsTV, UrlTV, WifiTV;
    /***************************************************OBJECT****************************************************************/
    /***************************************************DATABASE****************************************************************/
    FunctionHistory functionHistory;
    /**
     * Preferences file "setting", read once in onCreate for the AutoWeb and AutoCopy switches.
     */
    SharedPreferences sp;

    /*****************************************************Variable*****************************************************/
    CardView backCV;
    /**
     * The JSON-like text saved in the history row and parsed by getJSon; for a fresh scan SetJson
     * builds it, otherwise it comes from the "DataJson" extra.
     */
    String DataJson = "";
    /**
     * User note for the row; a fresh scan saves it as the empty string, which keeps the
     * description card hidden.
     */
    String Description = "";
    String CreateDate = "";
    /**
     * Bookmark flag kept as the string "0" or "1", matching what SaveHistory stores and what
     * updateBookMark writes; the toggles only react to these two values.
     */
    String Bookmark = "0";
    /**
     * Barcode format and value-type constants; a history entry passes them as strings, so
     * getDataIntent parses them back to ints.
     */
    int format, valueFormat;
    String displayValue, rawValue;
    /********************************************ACTION_BAR_MENU********************************************/
    MenuItem menuItem;
    boolean OnHistory = false;
    Barcode barcode;
    /**
     * Per-type models filled by SetJson for a fresh scan and again by getJSon in both cases;
     * onClick reads them to build intents.
     */
    ModelCalendarEvent modelCalendarEvent = new ModelCalendarEvent();
    ModelContactInfo modelContactInfo = new ModelContactInfo();
    ModelEmail modelEmail = new ModelEmail();
    ModelGeoPoint modelGeoPoint = new ModelGeoPoint();
    ModelPhone modelPhone = new ModelPhone();
    ModelSms modelSms = new ModelSms();
    ModelText modelText = new ModelText();
    ModelUrl modelUrl = new ModelUrl();
    ModelWifi modelWifi = new ModelWifi();
    /********************************************AutoWeb********************************************/
    boolean AutoWeb;
    boolean AutoCopy;
    /**
     * History row id; it is 0 until SaveHistory, the "Id" extra or the saved state supplies it,
     * and every update and delete targets it.
     */
    long Id = 0;

    /**
     * Interstitial ad loaded in setAd and shown in onDestroy.
     */
    InterstitialAd iAd;
    AdRequest adRequest;
    AdView adViewNormal;
    Barcode bc;
    // The state saved before a recreation such as a rotation; null on the first creation.
    Bundle savedState;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        // The layout must be set before setWidget, because every findViewById there looks into it.
        setContentView(R.layout.activity_view_scan);
        // AutoWeb defaults to off and AutoCopy defaults to on.
        sp = getSharedPreferences("setting", MODE_PRIVATE);
        AutoWeb =  sp.getBoolean("AutoWeb", false);
        AutoCopy = sp.getBoolean("AutoCopy", true);
        // The history database is opened before getDataIntent, since SaveHistory inserts through
        // functionHistory during that call.
        database();
        // Views and listeners come before getDataIntent, which writes into the views and may
        // reveal rows.
        setWidget();
        setEvent();
        getDataIntent();
    }

    /*******************************************getDataIntent*******************************************/
    private void getDataIntent(){
        Intent i = getIntent();
        if (i != null){
            // Whether this extra is present decides the path: a Barcode means a new scan to save,
            // and its absence means a history entry described by string extras.
            barcode = i.getParcelableExtra("Barcode");
            Calendar c = Calendar.getInstance();
            // The timestamp uses a year/month/day and 24-hour clock pattern; in the history branch
            // it is overwritten by the stored "CreateDate".
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            CreateDate = df.format(c.getTime()).toString();
            if (barcode != null) {

                format = barcode.format;
                valueFormat = barcode.valueFormat;
                displayValue = barcode.displayValue;
                rawValue = barcode.rawValue;
                // SetJson reads format, valueFormat, displayValue and barcode, so those four must
                // be set just before it; it also fills the models.
                DataJson = SetJson();
                // SaveHistory sets Id to the new row and Bookmark to "0". Later star and
                // description edits update the row by this Id. A recreated screen keeps the row it
                // saved at first instead of saving the scan again.
                if (savedState == null) {
                    SaveHistory();
                    // Copies only when AutoCopy is on, and only on the first creation, so a
                    // rotation does not copy again.
                    setClipboard(getApplicationContext(), rawValue);
                } else {
                    Id = savedState.getLong("Id");
                }
            }
            else {
                Id = i.getLongExtra("Id",0);
                Bookmark = i.getStringExtra("Bookmark");
                // Format values travel as strings; Integer.parseInt throws NumberFormatException
                // if an extra is missing or not a number.
                format = Integer.parseInt(i.getStringExtra("format"));
                valueFormat = Integer.parseInt(i.getStringExtra("valueFormat"));
                displayValue = i.getStringExtra("displayValue");
                rawValue = i.getStringExtra("rawValue");
                DataJson = i.getStringExtra("DataJson");
                Description = i.getStringExtra("Description");
                CreateDate = i.getStringExtra("CreateDate");
                OnHistory = true;
            }
            // The star and note set since the screen opened outlive a recreation.
            if (savedState != null) {
                Bookmark = savedState.getString("Bookmark");
                Description = savedState.getString("Description");
            }
            // Any Bookmark value other than "1" shows the empty star.
            if(Bookmark.equals("1"))
            {
                starIV.setBackground(getResources().getDrawable(R.drawable.ic_star));
            }
            else
            {
                starIV.setBackground(getResources().getDrawable(R.drawable.ic_star_border_black));
            }
            CreateDateTV.setText(CreateDate);
            // getFormatsName also fills and shows CountryTV for EAN-13, so it must run after
            // setWidget.
            DataTypeTV.setText(getFormatsName(format, valueFormat));
            DataTV.setText(displayValue);
            // getJSon both returns the detail text and reveals the action rows for the value type,
            // so the rows depend on DataJson being parseable.
            DetailTV.setText(getJSon());


            // An empty note hides the whole description card rather than showing a blank one.
            if(Description.isEmpty())
                descriptionCV.setVisibility(View.GONE);
            else
                descriptionCV.setVisibility(View.VISIBLE);

            DescriptionTV.setText(Description);

            // Besides returning the title and setting the type icon, for URLs this attaches the
            // YouTube listener and may open the page at once.
            titleTV.setText(CheckTypevalueFormat(ImageTypeTV, valueFormat));
        }
    }
    /*******************************************database*******************************************/
    private void database(){
        // The helper is opened here and stays open for the bookmark, description, delete and
        // insert calls made later.
        functionHistory = new FunctionHistory(ViewScan.this);
        functionHistory.open();
    }

    /*******************************************set_Widget*******************************************/
    private void setWidget(){
        ImageTypeTV = findViewById(R.id.ImageTypeTV);
        starIV = findViewById(R.id.starIV);
        layoutVideoYoutubeCV = findViewById(R.id.layoutVideoYoutubeCV);
        recommendYPV = findViewById(R.id.recommendYPV);
        BarCodeDetailCV = findViewById(R.id.BarCodeDetailCV);
        titleTV = findViewById(R.id.titleTV);
        DataTV = findViewById(R.id.DataTV);
        DetailTV = findViewById(R.id.DetailTV);
        CountryTV = findViewById(R.id.CountryTV);
        DataTypeTV = findViewById(R.id.DataTypeTV);
        DescriptionTV = findViewById(R.id.DescriptionTV);
        CreateDateTV = findViewById(R.id.CreateDateTV);
        backCV = findViewById(R.id.backCV);
        descriptionCV = findViewById(R.id.descriptionCV);
        menuLL = findViewById(R.id.menuLL);
        starLL = findViewById(R.id.starLL);
        TextLL = findViewById(R.id.TextLL);
        CalendarEventLL = findViewById(R.id.CalendarEventLL);
        ContactInfoLL = findViewById(R.id.ContactInfoLL);
        EmailLL = findViewById(R.id.EmailLL);
        GeoPointLL = findViewById(R.id.GeoPointLL);
        PhoneLL = findViewById(R.id.PhoneLL);
        SmsLL = findViewById(R.id.SmsLL);
        UrlLL = findViewById(R.id.UrlLL);
        WifiLL = findViewById(R.id.WifiLL);

        TextTV = findViewById(R.id.TextTV);
        CalendarEventTV = findViewById(R.id.CalendarEventTV);
        ContactInfoTV = findViewById(R.id.ContactInfoTV);
        EmailTV = findViewById(R.id.EmailTV);
        GeoPointTV = findViewById(R.id.GeoPointTV);
        PhoneTV = findViewById(R.id.PhoneTV);
        SmsTV = findViewById(R.id.SmsTV);
        UrlTV = findViewById(R.id.UrlTV);
        WifiTV = findViewById(R.id.WifiTV);

        adViewNormal = findViewById(R.id.adViewNormal);
        layoutAdsCV = findViewById(R.id.layoutAdsCV);
        // setAd needs adViewNormal and layoutAdsCV, so it runs only after both lookups.
        setAd();
        // Hiding every action row here lets getJSon show only the rows that fit the value type.
        setVisibilityGone();
    }

    /*******************************************setAd*******************************************/
    private void setAd(){
        adRequest = new AdRequest.Builder().build();
        iAd = new InterstitialAd(this);
        // The interstitial starts loading now, so it may be ready by the time onDestroy shows it.
        iAd.setAdUnitId(getString(R.string.My_Banner_normal));
        iAd.loadAd(adRequest);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner stays hidden while it loads; onAdLoaded reveals it.
        adViewNormal.setVisibility(View.GONE);
        adViewNormal.loadAd(adRequest);
        adViewNormal.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing a visible banner hides the surrounding card as well.
                if(adViewNormal.getVisibility() == View.VISIBLE)
                    layoutAdsCV.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad card and banner are revealed only once a banner has loaded, so a failed
                // load leaves no empty card.
                if(adViewNormal.getVisibility() == View.GONE) {
                    layoutAdsCV.setVisibility(View.VISIBLE);
                    adViewNormal.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /*******************************************setVisibilityGone*******************************************/
    private void setVisibilityGone(){
        // The video card also starts hidden; only the YouTube listener's onVideoId reveals it, so
        // any other URL leaves it hidden.
        layoutVideoYoutubeCV.setVisibility(View.GONE);
        TextLL.setVisibility(View.GONE);
        CalendarEventLL.setVisibility(View.GONE);
        ContactInfoLL.setVisibility(View.GONE);
        EmailLL.setVisibility(View.GONE);
        GeoPointLL.setVisibility(View.GONE);
        PhoneLL.setVisibility(View.GONE);
        SmsLL.setVisibility(View.GONE);
        UrlLL.setVisibility(View.GONE);
        WifiLL.setVisibility(View.GONE);
        layoutAdsCV.setVisibility(View.GONE);
    }

    /*******************************************set_Event*******************************************/
    private void setEvent(){
        //BACK
        backCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });

        starLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between "0" and "1", swaps the icon, then writes the new value to the row
                // identified by Id.
                if(Bookmark.equals("0"))
                {
                    starIV.setBackground(getResources().getDrawable(R.drawable.ic_star));
                    Bookmark = "1";
                }
                else if(Bookmark.equals("1"))
                {
                    starIV.setBackground(getResources().getDrawable(R.drawable.ic_star_border_black));
                    Bookmark = "0";
                }
                functionHistory.updateBookMark(Id,Bookmark);
            }
        });

        descriptionCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDescription();
            }
        });

        // The bottom sheet holds two items, and the list order fixes the positions: 0 edits the
        // note and 1 asks to delete.
        menuLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BottomSheetMenu.ModelMenuBottomSheet> itemMenu = new ArrayList<>();
                itemMenu.add(new BottomSheetMenu.ModelMenuBottomSheet(getString(R.string.action_insert_description),"",R.drawable.ic_baseline_description_black));
                itemMenu.add(new BottomSheetMenu.ModelMenuBottomSheet(getString(R.string.action_delete),"",R.drawable.ic_delete));
                BottomSheetMenu bottomSheetMenu  = new BottomSheetMenu(ViewScan.this, itemMenu, new BottomSheetMenu.SelectListener() {
                    @Override
                    public void onMyClick(BottomSheetMenu.ModelMenuBottomSheet item, int position) {
                        if(position == 0){
                            showDialogDescription();
                        }else if(position == 1){
                            AlertDialog.Builder builder = new AlertDialog.Builder(ViewScan.this);
                            builder.setMessage(getString(R.string.action_delete));
                            builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                                public void  onClick(DialogInterface dialog, int whichButton){
                                    // After the row is removed the screen finishes, so it never
                                    // keeps showing a deleted entry.
                                    functionHistory.deleteById(Id);
                                    Toast.makeText(getApplicationContext(), getString(R.string.Delete_complete) ,Toast.LENGTH_SHORT).show();
                                    finish();
                                }});
                            builder.setNegativeButton(getString(R.string.Cancel), null);
                            builder.show();
                        }
                    }
                });
            }
        });

        // All nine rows go to this activity's onClick; the rows that setVisibilityGone hid stay
        // hidden until getJSon reveals them.
        TextLL.setOnClickListener(this);
        CalendarEventLL.setOnClickListener(this);
        ContactInfoLL.setOnClickListener(this);
        EmailLL.setOnClickListener(this);
        GeoPointLL.setOnClickListener(this);
        PhoneLL.setOnClickListener(this);
        SmsLL.setOnClickListener(this);
        UrlLL.setOnClickListener(this);
        WifiLL.setOnClickListener(this);

        BarCodeDetailCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code view gets format and valueFormat as strings and the raw content under
                // "Text", so it can redraw the same barcode.
                Intent i = new Intent(getApplicationContext(), ViewBarCode.class);
                i.putExtra("format", format + "");
                i.putExtra("valueFormat", valueFormat + "");
                i.putExtra("Text", rawValue);
                startActivity(i);
            }
        }) ;
    }

    private void  showDialogDescription(){
        // The dialog opens with the current note. onSave replaces it, hides the card if the new
        // text is empty or shows it otherwise, then updates the row; onCancel changes nothing.
        DialogDescription dialogDescription = new DialogDescription(ViewScan.this, Description, new DialogDescription.ButtonClickListener() {
            @Override
            public void onSave(String string) {
                Description = string;
                if(Description.isEmpty())
                {
                    descriptionCV.setVisibility(View.GONE);
                    DescriptionTV.setText(Description);
                }
                else
                {
                    DescriptionTV.setText(Description);
                    descriptionCV.setVisibility(View.VISIBLE);
                }
                functionHistory.updateDescription(Id, Description);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    //get Copy Content
    private void setClipboard(Context context, String text) {
        if(AutoCopy) {
            // Before HONEYCOMB only the older text clipboard exists; newer versions set a
            // plain-text ClipData labelled "Copied Text".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(context, getString(R.string.AutoCopy),Toast.LENGTH_SHORT).show();
        }
    }

    //Check CheckTypevalueFormat
    private String CheckTypevalueFormat(ImageView i, int valueFormat){
        // Title stays empty and the icon is left as it was for any value type not listed here.
        String Title = "";
        if(valueFormat == Barcode.TEXT){
            Title = getString(R.string.TEXT);
            i.setBackgroundResource(R.drawable.ic_text_fields);
        }else if(valueFormat == Barcode.CALENDAR_EVENT){
            Title = getString(R.string.CALENDAR_EVENT);
            i.setBackgroundResource(R.drawable.ic_calendar);
        }else if(valueFormat == Barcode.CONTACT_INFO){
            Title = getString(R.string.CONTACT_INFO);
            i.setBackgroundResource(R.drawable.ic_contract);
        }else if(valueFormat == Barcode.EMAIL){
            Title = getString(R.string.EMAIL);
            i.setBackgroundResource(R.drawable.ic_email);
        }else if(valueFormat == Barcode.GEO){
            Title = getString(R.string.GEO);
            i.setBackgroundResource(R.drawable.ic_location);
        }else if(valueFormat == Barcode.PHONE){
            Title = getString(R.string.PHONE);
            i.setBackgroundResource(R.drawable.ic_local_phone);
        }else if(valueFormat == Barcode.SMS){
            Title = getString(R.string.SMS);
            i.setBackgroundResource(R.drawable.ic_sms);
        }else if(valueFormat == Barcode.URL){
            Title = getString(R.string.URL);
            i.setBackgroundResource(R.drawable.ic_web_site);
            // The listener only acts once the player is ready, so the video card appears just for
            // URLs that really load a video.
            recommendYPV.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(YouTubePlayer youTubePlayer) {
                    super.onReady(youTubePlayer);
                    Uri uri = Uri.parse(displayValue);
                    String check = uri.getQueryParameter("v");
                    if(check != null){
                        // cueVideo loads the video at second 0 without starting playback.
                        youTubePlayer.cueVideo(uri.getQueryParameter("v"), 0);
                    }
                }

                @Override
                public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                    super.onError(youTubePlayer, error);
                    // A player error hides the card again, so a broken link leaves no empty
                    // player.
                    layoutVideoYoutubeCV.setVisibility(View.GONE);
                }

                @Override
                public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
                    super.onVideoId(youTubePlayer, videoId);
                    layoutVideoYoutubeCV.setVisibility(View.VISIBLE);
                }
            });

            // With AutoWeb on, the URL is opened each time this screen is first built, including
            // when it is reopened from history, as the URL row opens it.
            if(AutoWeb && savedState == null) {
                openWebPage(displayValue);
            }
        }else if(valueFormat == Barcode.WIFI){
            Title = getString(R.string.WIFI);
            i.setBackgroundResource(R.drawable.ic_wifi);
        }else if(valueFormat == Barcode.DRIVER_LICENSE){
            i.setBackgroundResource(R.drawable.ic_credit_card);
            Title = getString(R.string.DRIVER_LICENSE);
        }else if(valueFormat == Barcode.PRODUCT){
            Title = getString(R.string.PRODUCT);
            i.setBackgroundResource(R.drawable.ic_shopping);
        }else if(valueFormat == Barcode.ISBN){
            Title = getString(R.string.ISBN);
            i.setBackgroundResource(R.drawable.ic_library_books);
        }
        return Title;
    }

    //CheckJSon
    private String getJSon(){
        String st = "";
        try{
            // The search row is shown for every type before parsing, so it stays available even
            // when the JSON cannot be read.
            TextLL.setVisibility(View.VISIBLE);
            TextTV.setText(getString(R.string.Search) + " " + displayValue);
            // The keys are unquoted and some values single-quoted, which the lenient org.json
            // parser accepts; any missing key makes getString throw, and the catch below silently
            // stops the filling there.
            JSONObject jSon = new JSONObject(DataJson);
            /*******************************************QR******************************************/
            if(format == Barcode.QR_CODE){
                if(valueFormat == Barcode.CALENDAR_EVENT){
                    modelCalendarEvent.setSUMMARY(jSon.getString("SUMMARY"));
                    modelCalendarEvent.setDTSTART(jSon.getString("DTSTART"));
                    modelCalendarEvent.setDTEND(jSon.getString("DTEND"));
                    modelCalendarEvent.setLOCATION(jSon.getString("LOCATION"));
                    modelCalendarEvent.setDESCRIPTION(jSon.getString("DESCRIPTION"));

                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    Calendar StartTime = Calendar.getInstance();
                    Calendar EndTime = Calendar.getInstance();
                    // Start and end are stored as epoch milliseconds in string form and are turned
                    // back into dates with the same pattern as CreateDate.
                    StartTime.setTimeInMillis(Long.parseLong(jSon.getString("DTSTART")));
                    EndTime.setTimeInMillis(Long.parseLong(jSon.getString("DTEND")));
                    // The detail text lists location, description, start and end, one per line.
                    st = jSon.getString("LOCATION") + "\n" + jSon.getString("DESCRIPTION") +
                            "\n" + getString(R.string.Start_date) + df.format(StartTime.getTime()) +
                            "\n" + getString(R.string.End_date) + df.format(EndTime.getTime());

                    CalendarEventLL.setVisibility(View.VISIBLE);
                    CalendarEventTV.setText(getString(R.string.AddCalendar) + " " + jSon.getString("SUMMARY"));
                }else if(valueFormat == Barcode.CONTACT_INFO){
                    modelContactInfo.setN(jSon.getString("N"));
                    modelContactInfo.setORG(jSon.getString("ORG"));
                    modelContactInfo.setTEL(jSon.getString("TEL"));
                    modelContactInfo.setEMAIL(jSon.getString("EMAIL"));
                    modelContactInfo.setADR(jSon.getString("ADR"));
                    modelContactInfo.setNOTE(jSon.getString("NOTE"));
                    st = jSon.getString("ORG") + "\n" + jSon.getString("TEL") + "\n" +
                            jSon.getString("EMAIL") + "\n" + jSon.getString("ADR") + "\n" +
                            jSon.getString("NOTE") ;

                    // A contact opens four actions at once: add contact, dial, map of the address
                    // and send mail.
                    ContactInfoLL.setVisibility(View.VISIBLE);
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jSon.getString("N"));

                    PhoneLL.setVisibility(View.VISIBLE);
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jSon.getString("TEL"));

                    GeoPointLL.setVisibility(View.VISIBLE);
                    GeoPointTV.setText(getString(R.string.OpenMap) + " " + jSon.getString("ADR"));

                    EmailLL.setVisibility(View.VISIBLE);
                    EmailTV.setText(getString(R.string.SendMail) + " " + jSon.getString("EMAIL"));
                }else if(valueFormat == Barcode.EMAIL){
                    modelEmail.setMailto(jSon.getString("mailto"));
                    modelEmail.setSubject(jSon.getString("subject"));
                    modelEmail.setBody(jSon.getString("body"));
                    st = jSon.getString("mailto") + "\n" + jSon.getString("subject") +
                            "\n" + jSon.getString("body");

                    EmailLL.setVisibility(View.VISIBLE);
                    EmailTV.setText(getString(R.string.SendMail) + " " + jSon.getString("mailto"));
                }else if(valueFormat == Barcode.GEO){
                    // For geo, phone, URL and text values st stays empty, so the detail text is
                    // blank.
                    modelGeoPoint.setGeo(jSon.getString("geo"));
                    GeoPointLL.setVisibility(View.VISIBLE);
                    GeoPointTV.setText(getString(R.string.OpenMap) + " " + jSon.getString("geo"));
                }else if(valueFormat == Barcode.PHONE){
                    // A phone number also offers to be saved as a contact.
                    modelPhone.setTel(jSon.getString("tel"));
                    PhoneLL.setVisibility(View.VISIBLE);
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jSon.getString("tel"));

                    ContactInfoLL.setVisibility(View.VISIBLE);
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jSon.getString("tel"));
                }else if(valueFormat == Barcode.SMS){
                    // An SMS number offers dialing, saving as a contact and writing a message.
                    modelSms.setSmsto(jSon.getString("smsto"));
                    modelSms.setMessage(jSon.getString("message"));
                    st = jSon.getString("smsto") + "\n" + jSon.getString("message");
                    PhoneLL.setVisibility(View.VISIBLE);
                    PhoneTV.setText(getString(R.string.PhoneNumber) + " " + jSon.getString("smsto"));

                    ContactInfoLL.setVisibility(View.VISIBLE);
                    ContactInfoTV.setText(getString(R.string.AddContact) + " " + jSon.getString("smsto"));

                    SmsLL.setVisibility(View.VISIBLE);
                    SmsTV.setText(getString(R.string.SendSMS) + " " + jSon.getString("smsto"));
                }else if(valueFormat == Barcode.URL){
                    modelUrl.setUrl(jSon.getString("url"));
                    UrlLL.setVisibility(View.VISIBLE);
                    UrlTV.setText(getString(R.string.Open) + " " + jSon.getString("url"));

                    ImageView urlIconIV = findViewById(R.id.urlIconIV);
                    // The site icon is fetched from Google's favicon service for the stored URL;
                    // with both disk and memory caches off it is fetched again each time.
                    Glide.with(this)
                            .load( "https://www.google.com/s2/favicons?domain=" + jSon.getString("url"))
                            .circleCrop()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(urlIconIV);
                }else if(valueFormat == Barcode.WIFI){
                    // T holds the encryption type number as text; connectWiFi parses it back to
                    // pick the security setup.
                    modelWifi.setT(jSon.getString("T"));
                    modelWifi.setS(jSon.getString("S"));
                    modelWifi.setP(jSon.getString("P"));
                    st = jSon.getString("S") + "\n" + jSon.getString("P");

                    WifiLL.setVisibility(View.VISIBLE);
                    WifiTV.setText(getString(R.string.ConnectWiFi) + " " + jSon.getString("S"));
                }else if(valueFormat == Barcode.TEXT){
                    modelText.setText(jSon.getString("Text"));
                }else{
                    modelText.setText(jSon.getString("Text"));
                }
            }
            /*******************************************QR******************************************/
            /*******************************************NO QR******************************************/
            else{
                // Non-QR formats are always stored with a single Text key.
                modelText.setText(jSon.getString("Text"));
            }
            /*******************************************NO QR******************************************/
        }catch (Exception e){
        }
        return st;
    }

    //getFormatsName
    public String getFormatsName(int format, int valueformat) {
        // The result is type + "[" + title + "]": a QR URL gives "URLs/bookmarks[QR Code]", while
        // a non-QR code such as EAN-8 gives "[EAN-8]" because type stays empty.
        String title = ""; String type = "";
        if (format == Barcode.QR_CODE) {
            title = "QR Code";
            if (valueformat == Barcode.CALENDAR_EVENT) {
                type = "calendar events";
            } else if (valueformat == Barcode.CONTACT_INFO) {
                type = "contact information";
            } else if (valueformat == Barcode.DRIVER_LICENSE) {
                type = "driver's license data";
            } else if (valueformat == Barcode.EMAIL) {
                type = "email message details";
            } else if (valueformat == Barcode.GEO) {
                type = "geographic coordinates";
            } else if (valueformat == Barcode.ISBN) {
                type = "ISBNs";
            } else if (valueformat == Barcode.PHONE) {
                type = "phone numbers";
            } else if (valueformat == Barcode.PRODUCT) {
                type = "product codes";
            } else if (valueformat == Barcode.SMS) {
                type = "SMS details";
            } else if (valueformat == Barcode.TEXT) {
                type = "plain text";
            } else if (valueformat == Barcode.URL) {
                type = "URLs/bookmarks";
            } else if (valueformat == Barcode.WIFI) {
                type = "WiFi access point details";
            }
        }else if (format == Barcode.PDF417) {
            title = "PDF-417";
        }
        else if (format == Barcode.AZTEC) {
            title = "AZTEC";
        }
        else if (format == Barcode.CODABAR) {
            title = "Codabar";
        }
        else if (format == Barcode.CODE_128) {
            title = "Code 128";
        }
        else if (format == Barcode.CODE_39) {
            title = "Code 39";
        }
        else if (format == Barcode.CODE_93) {
            title = "Code 93";
        }
        else if (format == Barcode.DATA_MATRIX) {
            title = "Data Matrix";
        }
        else if (format == Barcode.EAN_13) {
            title = "EAN-13";
            Check ck = new Check();
            // The first three digits go to Check.checkCountry, so displayValue needs at least
            // three characters, which a 13-digit EAN always has.
            CountryTV.setText(ck.checkCountry(displayValue.substring(0, 3)));
            CountryTV.setVisibility(View.VISIBLE);
        }
        else if (format == Barcode.EAN_8) {
            title = "EAN-8";
        }
        else if (format == Barcode.ITF) {
            title = "ITF (Interleaved Two-of-Five)";
        }
        else if (format == Barcode.PDF417) {
            title = "PDF-417";
        }
        else if (format == Barcode.UPC_A) {
            title = "UPC-A";
        }
        else if (format == Barcode.UPC_E) {
            title = "UPC-E";
        }
        else {
            // Any format not matched above gets this generic label.
            title = "all supported formats";
        }

        return type + "[" + title + "]";
    }

    /*******************************************SaveHistory******************************************/
    private void SaveHistory(){
        // A new row is marked as created by "Scan"; format numbers are stored as strings, which is
        // why the history path parses them.
        ModelHistory modelHistory = new ModelHistory();
        modelHistory.setCreateDate(CreateDate);
        modelHistory.setCreateBy("Scan");
        modelHistory.setFormat(format + "");
        modelHistory.setValueFormat(valueFormat + "");
        modelHistory.setDisplayValue(displayValue);
        modelHistory.setRawValue(rawValue);
        modelHistory.setBookmark("0");
        modelHistory.setDescription(Description);
        modelHistory.setDataJson(DataJson);
        // insert returns the new row id, which every later bookmark, description or delete call
        // uses.
        Id = functionHistory.insert(modelHistory);
        // Bookmark is read back from the model, so a fresh scan always starts unstarred.
        Bookmark = modelHistory.getBookmark();
    }

    /*******************************************SetJson******************************************/
    //SetJson
    private String SetJson(){
        // The text is built by concatenation: string values go through JSONObject.quote for
        // escaping, while numbers are wrapped in single quotes so getString in getJSon can read
        // them as strings.
        String st = "";
        String N = "";
        String ORG = "";
        String TEL = "";
        String EMAIL = "";
        String NOTE = "";
        String ADR = "";
        if(format == Barcode.QR_CODE){
            if(valueFormat == Barcode.CALENDAR_EVENT){
                Calendar StartTime = Calendar.getInstance();
                // Calendar months count from zero, so the barcode month is reduced by one, for
                // example 3 becomes index 2, March; seconds are not set and keep the current
                // time's value.
                StartTime.set(barcode.calendarEvent.start.year, barcode.calendarEvent.start.month - 1, barcode.calendarEvent.start.day,
                        barcode.calendarEvent.start.hours, barcode.calendarEvent.start.minutes);

                Calendar EndTime = Calendar.getInstance();
                EndTime.set(barcode.calendarEvent.end.year, barcode.calendarEvent.end.month - 1, barcode.calendarEvent.end.day,
                        barcode.calendarEvent.end.hours, barcode.calendarEvent.end.minutes);
                st = "{\n" +
                        "    SUMMARY:" + JSONObject.quote(barcode.calendarEvent.summary) + ",\n" +
                        "    DTSTART:" + "'" + StartTime.getTimeInMillis() + "'" + ",\n" +
                        "    DTEND:" + "'" + EndTime.getTimeInMillis() + "'" + ",\n" +
                        "    LOCATION:" + JSONObject.quote(barcode.calendarEvent.location) + ",\n" +
                        "    DESCRIPTION:" + JSONObject.quote(barcode.calendarEvent.description) +
                        "\n" +
                        "}"
                ;

                modelCalendarEvent.setSUMMARY(barcode.calendarEvent.summary);
                modelCalendarEvent.setDTSTART(StartTime.getTimeInMillis() + "");
                modelCalendarEvent.setDTEND(EndTime.getTimeInMillis() + "");
                modelCalendarEvent.setLOCATION(barcode.calendarEvent.location);
                modelCalendarEvent.setDESCRIPTION(barcode.calendarEvent.description);
            }else if(valueFormat == Barcode.CONTACT_INFO){
                // Each field has its own try, so a missing part empties only that field; a contact
                // with no phones still keeps its name, email and address, with TEL "".
                try {
                    N = barcode.contactInfo.name.first;
                }catch (Exception e) { }

                try {
                    ORG = barcode.contactInfo.organization;
                }catch (Exception e) { }

                try {
                    // Only the first phone, the first email and the first address line are kept.
                    TEL = barcode.contactInfo.phones[0].number;
                }catch (Exception e) { }

                try {
                    EMAIL = barcode.contactInfo.emails[0].address;
                }catch (Exception e) { }

                try {
                    // NOTE carries the contact's title, which onClick later passes as the job
                    // title.
                    NOTE = barcode.contactInfo.title;
                }catch (Exception e) { }

                try {
                    ADR = barcode.contactInfo.addresses[0].addressLines[0];
                }catch (Exception e) { }

                st = "{\n" +
                        "    N:" + JSONObject.quote(N) + ",\n" +
                        "    ORG:" + JSONObject.quote(ORG) + ",\n" +
                        "    TEL:" + JSONObject.quote(TEL) + ",\n" +
                        "    EMAIL:" + JSONObject.quote(EMAIL) + ",\n" +
                        "    NOTE:" + JSONObject.quote(NOTE) + ",\n" +
                        "    ADR:" + JSONObject.quote(ADR) +
                        "\n" +
                        "}"
                ;

                modelContactInfo.setN(N);
                modelContactInfo.setORG(ORG);
                modelContactInfo.setTEL(TEL);
                modelContactInfo.setEMAIL(EMAIL);
                modelContactInfo.setNOTE(NOTE);
                modelContactInfo.setADR(ADR);
            }else if(valueFormat == Barcode.EMAIL){
                st = "{\n" +
                        "    mailto:" + JSONObject.quote(barcode.email.address) + ",\n" +
                        "    subject:" + JSONObject.quote(barcode.email.subject) + ",\n" +
                        "    body:" + JSONObject.quote(barcode.email.body) +
                        "\n" +
                        "}"
                ;

                modelEmail.setMailto(barcode.email.address);
                modelEmail.setSubject(barcode.email.subject);
                modelEmail.setBody(barcode.email.body);
            }else if(valueFormat == Barcode.GEO){
                // Stored as "lat,lng", for example 13.7 and 100.5 give "13.7,100.5", which the map
                // action later puts straight into its query.
                st = "{\n" +
                        "    geo:" + "'" + barcode.geoPoint.lat + "," + barcode.geoPoint.lng + "'" +
                        "\n" +
                        "}"
                ;

                modelGeoPoint.setGeo(barcode.geoPoint.lat + "," + barcode.geoPoint.lng);
            }else if(valueFormat == Barcode.PHONE){
                st = "{\n" +
                        "    tel:" + JSONObject.quote(barcode.phone.number) +
                        "\n" +
                        "}"
                ;

                modelPhone.setTel(barcode.phone.number);
            }else if(valueFormat == Barcode.SMS){
                st = "{\n" +
                        "    smsto:" + JSONObject.quote(barcode.sms.phoneNumber) + ",\n" +
                        "    message:" + JSONObject.quote(barcode.sms.message) +
                        "\n" +
                        "}"
                ;
                modelSms.setSmsto(barcode.sms.phoneNumber);
                modelSms.setMessage(barcode.sms.message);
            }else if(valueFormat == Barcode.URL){
                // The URL is taken from displayValue, the same text openWebPage and the YouTube
                // listener use.
                st = "{\n" +
                        "    url:" + JSONObject.quote(displayValue) +
                        "\n" +
                        "}"
                ;
                modelUrl.setUrl(displayValue);
            }else if(valueFormat == Barcode.WIFI){
                // encryptionType is an int, stored single-quoted so it survives as text in the
                // model.
                st = "{\n" +
                        "    T:" + "'" + barcode.wifi.encryptionType + "'" + ",\n" +
                        "    S:" + JSONObject.quote(barcode.wifi.ssid) + ",\n" +
                        "    P:" + JSONObject.quote(barcode.wifi.password) +
                        "\n" +
                        "}"
                ;
                modelWifi.setT(barcode.wifi.encryptionType + "");
                modelWifi.setS(barcode.wifi.ssid);
                modelWifi.setP(barcode.wifi.password);
            }else if(valueFormat == Barcode.TEXT){
                st = "{\n" +
                        "    Text:" + JSONObject.quote(displayValue) +
                        "\n" +
                        "}"
                ;
                modelText.setText(displayValue);
            }else{
                // Value types without their own layout, such as product or ISBN, are saved as
                // plain text.
                st = "{\n" +
                        "    Text:" + JSONObject.quote(displayValue) +
                        "\n" +
                        "}"
                ;
                modelText.setText(displayValue);
            }
        }else{
            st = "{\n" +
                    "    Text:" + JSONObject.quote(displayValue) +
                    "\n" +
                    "}"
            ;
            modelText.setText(displayValue);
        }
        return st;
    }

    //Create Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Index 1 of the inflated menu is treated as the star item, and its icon follows the
        // current Bookmark value.
        getMenuInflater().inflate(R.menu.menu_view_scan, menu);
        if(Bookmark.equals("0"))
        {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_star_border_white));
        }
        else if(Bookmark.equals("1"))
        {
            menu.getItem(1).setIcon(getResources().getDrawable(R.drawable.ic_star));
        }
        return true;
    }

    //Action ActionBar Menu
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Keeps the selected item so the star branch can change its icon.
        menuItem = item;
        int id = item.getItemId();
        // Delete works as in the bottom sheet: confirm, remove the row by Id, then finish.
        if(id == R.id.action_delete){
            //delete
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewScan.this);
            builder.setMessage(getString(R.string.action_delete));
            builder.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                public void  onClick(DialogInterface dialog, int whichButton){
                    functionHistory.deleteById(Id);
                    Toast.makeText(getApplicationContext(), getString(R.string.Delete_complete) ,Toast.LENGTH_SHORT).show();
                    finish();
                }});
            builder.setNegativeButton(getString(R.string.Cancel), null);
            builder.show();
        }
        // Same two-value toggle as the star row, writing the explicit new value to the row.
        if(id == R.id.action_star){
            if(Bookmark.equals("0"))
            {
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_star));
                Bookmark = "1";
                functionHistory.updateBookMark(Id,"1");
            }
            else if(Bookmark.equals("1"))
            {
                menuItem.setIcon(getResources().getDrawable(R.drawable.ic_star_border_white));
                Bookmark = "0";
                functionHistory.updateBookMark(Id,"0");
            }
        }

        // Inline note editor prefilled with the current note; OK applies the same card and
        // database update as showDialogDescription.
        if(id == R.id.action_insert_description){
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_description, null);
            final EditText DescriptionEdt = v.findViewById(R.id.DescriptionEdt);
            DescriptionEdt.setText(Description);
            new AlertDialog.Builder(this)
                    .setView(v)
                    .setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton){
                            Description = DescriptionEdt.getText().toString();
                            if(Description.isEmpty())
                            {
                                descriptionCV.setVisibility(View.GONE);
                                DescriptionTV.setText(Description);
                            }
                            else
                            {
                                DescriptionTV.setText(Description);
                                descriptionCV.setVisibility(View.VISIBLE);
                            }
                            functionHistory.updateDescription(Id, Description);
                        }
                    }
            ).setNegativeButton(getString(R.string.Cancel), null).show().show();
        }

        // The superclass result is returned even after handling an item here.
        return super.onOptionsItemSelected(item);
    }

    //Event onBackPressed
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones getDataIntent reads from savedState, or a recreated
        // screen would lose its row id, star and note.
        outState.putLong("Id", Id);
        outState.putString("Bookmark", Bookmark);
        outState.putString("Description", Description);
    }

    //onDestroy
    @Override
    protected void onDestroy() {
        // onDestroy also runs when the activity is recreated, for example on rotation, so the
        // interstitial is shown then too.
        iAd.show();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.CalendarEventLL:{
                // Start and end come back from their millisecond strings with Long.parseLong; the
                // event is not all-day, and a device with no calendar app gets a toast instead.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.parseLong(modelCalendarEvent.getDTSTART()))
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.parseLong(modelCalendarEvent.getDTEND()))
                        .putExtra(CalendarContract.Events.ALL_DAY, false)
                        .putExtra(CalendarContract.Events.DESCRIPTION, modelCalendarEvent.getDESCRIPTION())
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, modelCalendarEvent.getLOCATION())
                        .putExtra(CalendarContract.Events.TITLE, modelCalendarEvent.getSUMMARY());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this,"Install Calender App" , Toast.LENGTH_LONG).show();
                }
            }break;
            case R.id.ContactInfoLL:{
                // Opens the system picker to add a new contact or add to an existing one,
                // prefilled from the models.
                Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                // A full contact fills name, phone, email, job title, company and address; phone
                // and SMS values supply only the number.
                if(valueFormat == Barcode.CONTACT_INFO){
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.NAME, modelContactInfo.getN());
                    }catch (Exception e){ }
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, modelContactInfo.getTEL());
                    }catch (Exception e){ }
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, modelContactInfo.getEMAIL());
                    }catch (Exception e){ }
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, modelContactInfo.getNOTE());
                    }catch (Exception e){ }
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, modelContactInfo.getORG());
                    }catch (Exception e){ }
                    try {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, modelContactInfo.getADR());
                    }catch (Exception e){ }
                }else{
                    try {
                        if(valueFormat == Barcode.PHONE) {
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, modelPhone.getTel());
                        }else if(valueFormat == Barcode.SMS){
                            intent.putExtra(ContactsContract.Intents.Insert.PHONE, modelSms.getSmsto());
                        }
                    }catch (Exception e){ }
                }
                startActivity(intent);
            }break;
            case R.id.EmailLL:{
                String toEmails = "";
                String subject = "";
                String message = "";
                // Only an email value has subject and body; for a contact the address alone is
                // used and the other two stay empty.
                if(valueFormat == Barcode.EMAIL){
                    toEmails = modelEmail.getMailto();
                    subject = modelEmail.getSubject();
                    message = modelEmail.getBody();
                }else{
                    toEmails = modelContactInfo.EMAIL;
                }

                // Uri.fromParts escapes the address, and the chooser lets the user pick a mail
                // app.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto",toEmails, null));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(emailIntent, "Send email..."));
            }break;
            case R.id.GeoPointLL:{
                if(valueFormat == Barcode.CONTACT_INFO){
                    //open the contact's address on the map
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // A contact address is URL-encoded because it may hold spaces and commas; a
                    // geo value is already a plain "lat,lng" pair.
                    i.setData(Uri.parse("http://maps.google.co.in/maps?q=" + Uri.encode(modelContactInfo.getADR())));
                    startActivity(i);

                }else{
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://maps.google.co.in/maps?q=" + modelGeoPoint.getGeo()));
                    startActivity(i);
                }
            }break;
            case R.id.PhoneLL:{
                // PhoneLL is revealed only for contact, phone and SMS values, so one of the three
                // branches sets call. ACTION_DIAL only opens the dialer with the number filled in
                // and needs no call permission.
                Intent call = null;
                if (valueFormat == Barcode.CONTACT_INFO) {
                    call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelContactInfo.getTEL(), null));
                } else if (valueFormat == Barcode.PHONE) {
                    call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelPhone.getTel(), null));
                } else if (valueFormat == Barcode.SMS) {
                    call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", modelSms.getSmsto(), null));
                }
                startActivity(call);
            }break;
            case R.id.SmsLL:{
                // Opens a messaging app addressed to the number, with the stored message as its
                // body.
                Uri uri =  Uri.parse("smsto:" + modelSms.getSmsto());
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                i.putExtra("sms_body", modelSms.getMessage());
                startActivity(i);
            }break;
            case R.id.TextLL:{
                //search web
                Intent i = new Intent(Intent.ACTION_VIEW);
                // displayValue is URL-encoded into the search URL. setPackage limits the
                // intent to Chrome, so startActivity throws ActivityNotFoundException when Chrome
                // is not installed.
                i.setData(Uri.parse("https://www.google.co.th/search?q=" + Uri.encode(displayValue) +"&rlz=1C1CHZL_thTH715TH715&oq=fdf&aqs=chrome..69i57j0l5.460j0j7&sourceid=chrome&ie=UTF-8"));
                i.setPackage("com.android.chrome");
                startActivity(i);
            }break;
            case R.id.UrlLL:{
                openWebPage(displayValue);
            }break;
            case R.id.WifiLL:{
                connectWiFi(modelWifi.getS(), modelWifi.getP());
            }break;
        }
    }
    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            webpage = Uri.parse("http://" + url);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // If no app can open the link, nothing happens and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Adds and joins a network through the WifiConfiguration and WifiManager API. SSID and text
     * keys are wrapped in double quotes, as WifiConfiguration expects for non-hex values. The
     * encryption type is read from modelWifi, which a history row fills too. Any exception,
     * including a null list from getConfiguredNetworks, is caught and only printed.
     */
    public void connectWiFi(String ssid, String password) {
        try {
            WifiConfiguration conf = new WifiConfiguration();
            conf.SSID = "\"" + ssid + "\"";
            conf.status = WifiConfiguration.Status.ENABLED;
            // The priority value only ranks this network against the device's other saved
            // networks.
            conf.priority = 40;
            // T holds the parsed encryption type; a value that is not a number throws here and
            // ends in the catch at the bottom.
            if (Integer.parseInt(modelWifi.getT()) == Barcode.WiFi.WEP) {
                Log.v("rht", "Configuring WEP");
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // A key made only of hex digits is used as a raw hex key, such as "1A2B3C4D5E";
                // anything else, such as "secret", is stored quoted as "\"secret\"".
                if (password.matches("^[0-9a-fA-F]+$")) {
                    conf.wepKeys[0] = password;
                } else {
                    conf.wepKeys[0] = "\"".concat(password).concat("\"");
                }
                conf.wepTxKeyIndex = 0;

            } else if (Integer.parseInt(modelWifi.getT()) == Barcode.WiFi.WPA) {
                Log.v("rht", "Configuring WPA");
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // The password is quoted so it is taken as a passphrase rather than a hex key.
                conf.preSharedKey = "\"" + password + "\"";

            } else {
                Log.v("rht", "Configuring OPEN network");
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedAuthAlgorithms.clear();
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            }

            WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // addNetwork returns -1 when the system rejects the configuration; the result is only
            // logged.
            int netId = wifiManager.addNetwork(conf);
            Log.v("rht", "Add result " + netId);
            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            // The list is searched by the quoted SSID, and only the first match is used.
            for (WifiConfiguration i : list) {
                if (i.SSID != null && i.SSID.equals("\"" + ssid + "\"")) {
                    Log.v("rht", "WifiConfiguration SSID " + i.SSID);

                    // Disconnect, enable the chosen network and reconnect, in that order;
                    // enableNetwork with true disables the other saved networks, so the device
                    // joins this one.
                    boolean isDisconnected = wifiManager.disconnect();
                    Log.v("rht", "isDisconnected : " + isDisconnected);

                    boolean isEnabled = wifiManager.enableNetwork(i.networkId, true);
                    Log.v("rht", "isEnabled : " + isEnabled);

                    boolean isReconnected = wifiManager.reconnect();
                    Log.v("rht", "isReconnected : " + isReconnected);

                    break;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
