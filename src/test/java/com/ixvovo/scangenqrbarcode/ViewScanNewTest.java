/*
 * Drives ViewScanNew two ways: from a freshly detected Barcode, and from the extras a saved
 * History row provides. It checks the stored rows, the shown fields, the clipboard and the intents
 * started by each action row. scan draws a payload with zxing and reads it back with a
 * BarcodeDetector, so the Barcode carries the fields the detector fills in. fresh launches with
 * that Barcode, and the row it saves is found again by its getId; fromHistory rebuilds the screen
 * from that row. click clicks, drains the main looper and takes the next started intent. row(View,
 * String) and find search view trees depth-first.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory;
import com.ixvovo.scangenqrbarcode.Database.ModelPrimary.ModelHistory;
import com.ixvovo.scangenqrbarcode.Lib.Check;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.WebViewYouTubePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The result screen: a fresh scan, a History row, and each kind's DataJson and action row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1200dp")
public class ViewScanNewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new test instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host(true);

    /** A code of the given payload as the detector reads it from a picture. */
    private Barcode scan(String payload, BarcodeFormat format) throws Exception {
        // Output is 400 pixels wide; a QR code is square, while an EAN-13 strip is only 150 pixels
        // high.
        BitMatrix m = new MultiFormatWriter().encode(payload, format, 400, format == BarcodeFormat.QR_CODE ? 400 : 150);
        Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Copies the bit matrix pixel by pixel as opaque black for set bits and opaque white for
        // clear ones.
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) bmp.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
        // Takes the first detected item, so the bitmap is expected to hold exactly one readable
        // code.
        return new BarcodeDetector.Builder(app).build().detect(new Frame.Builder().setBitmap(bmp).build()).valueAt(0);
    }

    private ViewScanNew fresh(Barcode barcode) throws Exception {
        return (ViewScanNew) host.launch(new Intent(app, ViewScanNew.class).putExtra("Barcode", barcode));
    }

    /**
     * Reads every row through FunctionHistory and searches them one by one; returns null when no
     * row has the id, which the delete check relies on.
     */
    private ModelHistory row(long id) {
        FunctionHistory fh = new FunctionHistory(app);
        fh.open();
        for (ModelHistory m : fh.getModelList()) if (m.getId() == id) return m;
        return null;
    }

    /** Opens the row with the extras HistoryAdapter sends. */
    private ViewScanNew fromHistory(long id) throws Exception {
        ModelHistory m = row(id);
        Intent i = new Intent(app, ViewScanNew.class).putExtra("Id", m.getId()).putExtra("Bookmark", m.getBookmark())
                .putExtra("format", m.getFormat()).putExtra("valueFormat", m.getValueFormat())
                .putExtra("displayValue", m.getDisplayValue()).putExtra("rawValue", m.getRawValue())
                .putExtra("DataJson", m.getDataJson()).putExtra("Description", m.getDescription())
                .putExtra("CreateDate", m.getCreateDate());
        return (ViewScanNew) host.launch(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when nothing was
     * started, so each call sees only what this click started.
     */
    private Intent click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null means nothing was copied at all, which is what the AutoCopy-off check expects.
        return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /** The clickable row of a dialog that shows the text. */
    private static View row(View v, String title) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(((ViewGroup) v).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Returns v itself or its first descendant, depth-first, that is an instance of type; null if
     * none is.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void freshScanOfYoutubeUrl() throws Exception {
        String url = "https://www.youtube.com/watch?v=abc123";
        // commit writes synchronously, so the settings are in place before the activity reads
        // them.
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("AutoWeb", true).putBoolean("AutoCopy", true).commit();
        // Makes a view intent for this URL resolve to an activity, as it would on a device with a
        // browser installed.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);

        ViewScanNew a = fresh(scan(url, BarcodeFormat.QR_CODE));
        // The first intent started after launch is the automatic open of the scanned URL.
        Intent autoWeb = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, autoWeb.getAction());
        assertEquals(url, autoWeb.getDataString());
        assertEquals(url, clip());
        ModelHistory saved = row(a.getId());
        // Joins format, value format, bookmark flag and raw value, so one assert covers all four
        // stored fields.
        assertEquals("256/8/0/" + url, saved.getFormat() + "/" + saved.getValueFormat() + "/" + saved.getBookmark() + "/" + saved.getRawValue());
        assertEquals(url, new org.json.JSONObject(saved.getDataJson()).getString("url"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewUrl).getVisibility());
        assertEquals(url, text(a, R.id.urlTV));
        assertEquals(View.GONE, a.findViewById(R.id.layoutAdsCV).getVisibility());
        host.screenshot(a);

        assertEquals(url, click(a.findViewById(R.id.UrlLL)).getDataString());
        Intent search = click(a.findViewById(R.id.TextLL));
        // The search intent carries the scanned text as its q query parameter.
        assertEquals(url, search.getData().getQueryParameter("q"));

        WebViewYouTubePlayer web = (WebViewYouTubePlayer) find(a.findViewById(R.id.recommendYPV), WebViewYouTubePlayer.class);
        // No real page loads to report the player ready, so onReady is called by hand, only on
        // listeners whose class is in the app's own package.
        for (YouTubePlayerListener l : web.getListeners())
            if (l.getClass().getName().startsWith("com.ixvovo")) l.onReady(web.getInstance());
        shadowOf(Looper.getMainLooper()).idle();
        // The cued video id is the value of the URL's v parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("cueVideo('abc123'"));

        click(a.findViewById(R.id.starLL));
        assertEquals("1", row(a.getId()).getBookmark());
        // Recreates the last launched screen. The next asserts require that recreation neither
        // opens the URL again nor saves a second History row.
        a = (ViewScanNew) host.started.get(host.started.size() - 1).recreate().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        FunctionHistory fh = new FunctionHistory(app);
        fh.open();
        assertEquals(1, fh.getModelList().size());
        click(a.findViewById(R.id.starLL));
        assertEquals("0", row(a.getId()).getBookmark());

        Intent code = click(a.findViewById(R.id.viewQRCodeAndBarcodeLL));
        assertEquals(ViewBarCode.class.getName(), code.getComponent().getClassName());
        assertEquals("256/8/" + url, code.getStringExtra("format") + "/" + code.getStringExtra("valueFormat") + "/" + code.getStringExtra("Text"));

        // From here, starting an intent that resolves to no activity throws
        // ActivityNotFoundException. The scan of a bare host name, for which no handler is
        // registered, must still leave the screen open.
        shadowOf(app).checkActivities(true);
        assertFalse(fresh(scan("www.example.org", BarcodeFormat.QR_CODE)).isFinishing());
    }

    @Test
    public void historyRowOfWifi() throws Exception {
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putBoolean("AutoCopy", false).commit();
        // The password holds an apostrophe, so the test shows quote characters survive the stored
        // DataJson and the history round trip.
        long id = fresh(scan("WIFI:T:WPA;S:MyNet;P:se'cret;;", BarcodeFormat.QR_CODE)).getId();
        assertNull(clip());
        ViewScanNew a = fromHistory(id);
        assertEquals("2/MyNet/se'cret", text(a, R.id.networkTypeTV) + "/" + text(a, R.id.sSIDTV) + "/" + text(a, R.id.passwordTV));
        // The description card stays hidden while the row has no description.
        assertEquals(View.GONE, a.findViewById(R.id.descriptionCV).getVisibility());

        click(a.findViewById(R.id.WifiLL));
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration added = wm.getConfiguredNetworks().get(0);
        // WifiConfiguration expects an ASCII SSID and pre-shared key wrapped in double quotes.
        assertEquals("\"MyNet\"/\"se'cret\"", added.SSID + "/" + added.preSharedKey);

        click(a.findViewById(R.id.copyLL));
        // The copy action puts the SSID and the password on separate lines.
        assertEquals("MyNet\nse'cret", clip());

        click(a.findViewById(R.id.menuLL));
        // The menu dialog's rows are found by their label text, starting from the dialog window's
        // decor view.
        click(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.action_insert_description)));
        Dialog description = ShadowDialog.getLatestDialog();
        ((EditText) description.findViewById(R.id.DescriptionEdt)).setText("Office");
        click(description.findViewById(R.id.saveBtn));
        assertEquals(View.VISIBLE, a.findViewById(R.id.descriptionCV).getVisibility());
        assertEquals("Office", text(a, R.id.DescriptionTV));
        assertEquals("Office", row(id).getDescription());
        host.screenshot(a);

        click(a.findViewById(R.id.menuLL));
        click(row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.action_delete)));
        // Choosing delete only asks for confirmation. The row is removed and the screen finishes
        // only after the positive button.
        assertFalse(a.isFinishing());
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(row(id));
        assertTrue(a.isFinishing());
    }

    /** Each kind's DataJson, read back from History, shows the same values; its action row starts its intent. */
    @Test
    public void eachKindThroughHistory() throws Exception {
        // Each entry holds: the payload, the id of the view to read, the text it must show, the id
        // of the action row, and a piece the started intent's summary must contain.
        Object[][] kinds = {
                {"it's \"quoted\"", R.id.textTV, "it's \"quoted\"", R.id.TextLL, "search?q=it's \"quoted\"&"},
                {"BEGIN:VCARD\nVERSION:3.0\nN:Doe;John\nFN:John Doe\nORG:Acme\nTITLE:Boss\nTEL:+1555\nEMAIL:j@d.com\nEND:VCARD",
                        R.id.nameTV, "John Doe", R.id.ContactInfoLL, "name=John Doe"},
                {"BEGIN:VEVENT\nSUMMARY:Party\nDTSTART:20250101T100000\nDTEND:20250101T120000\nLOCATION:Home\nDESCRIPTION:Fun\nEND:VEVENT",
                        R.id.eventTitleTV, "Party", R.id.CalendarEventLL, "title=Party"},
                {"MATMSG:TO:a@b.com;SUB:Hi;BODY:Body text;;", R.id.subjectTV, "Hi", R.id.EmailLL, "mailto:a@b.com"},
                {"geo:13.75,100.5", R.id.longitudeTV, "100.5", R.id.GeoPointLL, "maps?q=13.75,100.5"},
                {"tel:+123456", R.id.phoneNumberPhoneTV, "+123456", R.id.PhoneLL, "tel:+123456"},
                {"SMSTO:+123456:Hello there", R.id.textContentSMSTV, "Hello there", R.id.SmsLL, "sms_body=Hello there"},
                {"885012345678", R.id.countryTV, "GS1 Thailand", R.id.TextLL, "q=8850123456787&"},
        };
        for (Object[] k : kinds) {
            String payload = (String) k[0];
            // Payloads made only of digits are drawn as EAN-13; every other payload is drawn as a
            // QR code.
            ViewScanNew scanned = fresh(scan(payload, payload.matches("\\d+") ? BarcodeFormat.EAN_13 : BarcodeFormat.QR_CODE));
            ViewScanNew a = fromHistory(scanned.getId());
            // The same text must appear on the freshly scanned screen and on the one rebuilt from
            // History; the payload is the failure message.
            assertEquals(payload, k[2], text(scanned, (Integer) k[1]));
            assertEquals(payload, k[2], text(a, (Integer) k[1]));
            Intent started = click(a.findViewById((Integer) k[3]));
            // A chooser is unwrapped, so the check sees the intent the user would actually pick
            // from.
            if (Intent.ACTION_CHOOSER.equals(started.getAction())) started = started.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri data = started.getData();
            // Action, data as scheme:scheme-specific-part, and the extras bundle's string are
            // joined into one line, so one substring check fits every kind.
            String seen = started.getAction() + " " + (data == null ? "" : data.getScheme() + ":" + data.getSchemeSpecificPart()) + " " + started.getExtras();
            assertTrue(payload + " -> " + seen, seen.contains((String) k[4]));
            if (payload.startsWith("BEGIN:VEVENT"))
                assertEquals("2025-01-01 10:00", String.format("%1$tF %1$tR", started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)));
            if (payload.startsWith("BEGIN:VCARD") || payload.startsWith("BEGIN:VEVENT")) host.screenshot(a);
        }
    }

    @Test
    public void countryOfEan13Prefix() {
        Check check = new Check();
        // Two different prefixes, 500 and 509, give the same label, so the lookup matches prefix
        // ranges rather than single codes.
        assertEquals("GS1 UK", check.checkCountry("500"));
        assertEquals("GS1 UK", check.checkCountry("509"));
        assertEquals("GS1 Belgium & Luxembourg", check.checkCountry("540"));
        assertEquals("Coupons", check.checkCountry("050"));
        assertEquals("Bookland (ISBN)", check.checkCountry("978"));
    }
}
