/*
 * Drives the Create tab end to end under Robolectric. setUp launches MainActivityNew through Host
 * and opens the Create tab, and row turns a tap on one of its rows into a running InputGen. type
 * fills that screen, and generate taps Generate and launches the ViewBarCode it starts. shows then
 * checks the label and text, decodes the drawn image back with ZXing and checks the image size.
 * The helpers share the app, host and main fields, and each click is followed by idling the main
 * looper so queued work and started intents can be seen.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/** Create tab -> InputGen -> ViewBarCode, its save/share/copy, and the checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-hdpi")
public class GenTest {
    private Application app;
    private Host host;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granted before anything is launched, so the activities see both storage permissions as
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host = new Host(true);
        main = host.launch(new Intent(app, MainActivityNew.class));
        // Cleared so that getNextStartedActivity in row and generate returns only intents started
        // by the test's own taps, not any queued while main was launched.
        shadowOf(app).clearNextStartedActivities();
        // Opens the Create tab; idling lets the switch finish before any of its rows are clicked.
        main.findViewById(R.id.menuCreateRL).performClick();
        idle();
    }

    /**
     * Runs every task already queued on the main looper, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the Create tab and opens the InputGen it asks for. */
    private Activity row(int id) throws Exception {
        main.findViewById(id).performClick();
        // The tap only records the intent, so it is checked to target InputGen and then launched
        // as is, keeping whatever extras the row put on it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InputGen.class.getName(), next.getComponent().getClassName());
        return host.launch(next);
    }

    /**
     * Takes pairs of view id and text, so the arguments must alternate Integer then String; an odd
     * count throws on the missing text.
     */
    private static void type(Activity a, Object... idValue) {
        for (int i = 0; i < idValue.length; i += 2) ((EditText) a.findViewById((Integer) idValue[i])).setText((String) idValue[i + 1]);
    }

    /** Taps Generate; returns the ViewBarCode it starts, or null. */
    private Activity generate(Activity input) throws Exception {
        input.findViewById(R.id.GenBtn).performClick();
        idle();
        // A null intent means Generate started nothing, which is how a failed input check shows up
        // to the tests.
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        assertEquals(ViewBarCode.class.getName(), next.getComponent().getClassName());
        return host.launch(next);
    }

    private static String decode(Bitmap b, BarcodeFormat f) throws Exception {
        // Pads the image with a 40 px white border on every side because ZXing needs a light
        // margin around a code; a 500 x 200 bitmap becomes a 580 x 280 pixel array.
        int w = b.getWidth() + 80, h = b.getHeight() + 80;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xFFFFFFFF);
        // Offset 40 * w + 40 with stride w places the bitmap's top-left pixel at column 40, row 40
        // of the padded array.
        b.getPixels(px, 40 * w + 40, w, 0, 0, b.getWidth(), b.getHeight());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting the reader to the one expected format, with TRY_HARDER, keeps it from reading
        // the image as another symbology; if nothing is found decode throws and the test fails.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, java.util.Collections.singletonList(f));
        hints.put(DecodeHintType.TRY_HARDER, true);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, px))), hints).getText();
    }

    /** Checks what ViewBarCode shows: the label, the text, the code (decoded back) and its size. */
    private Bitmap shows(Activity view, String label, String text, BarcodeFormat f) throws Exception {
        assertEquals(label, ((TextView) view.findViewById(R.id.BarCodeTypeTV)).getText().toString());
        assertEquals(text, ((TextView) view.findViewById(R.id.textTV)).getText().toString());
        ImageView iv = view.findViewById(R.id.BarCodeIV);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        assertEquals(text, decode(b, f));
        // Two-dimensional formats must be shown as a square view, while linear ones must have
        // fixed layout params of 500 by 200.
        boolean square = f == BarcodeFormat.QR_CODE || f == BarcodeFormat.AZTEC || f == BarcodeFormat.PDF_417 || f == BarcodeFormat.DATA_MATRIX;
        if (square) assertEquals(iv.getWidth(), iv.getHeight());
        else assertTrue(iv.getLayoutParams().width == 500 && iv.getLayoutParams().height == 200);
        // Returned so the caller can compare it with the image that is later written out for
        // sharing.
        return b;
    }

    private void pick(Activity a, int field, int y, int m, int d, int h, int min) {
        a.findViewById(field).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A negative hour selects the date dialog and uses y, m and d; otherwise the time dialog
        // gets h and min and the date arguments are ignored. Months count from 0, so 4 shows as
        // May.
        if (h < 0) ((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(y, m, d);
        else {
            ((TimePicker) dialog.findViewById(R.id.timePicker)).setHour(h);
            ((TimePicker) dialog.findViewById(R.id.timePicker)).setMinute(min);
        }
        // The dialog's confirm button writes the picked value into the field that opened it.
        dialog.findViewById(R.id.ChooseDatePickBtn).performClick();
        idle();
    }

    private void simple(int rowId, int field, String text, String label, BarcodeFormat f) throws Exception {
        Activity input = row(rowId);
        type(input, field, text);
        Activity view = generate(input);
        // Only the EAN-13 case is captured as a screenshot; every case is still checked by shows.
        if (f == BarcodeFormat.EAN_13) host.screenshot(view);
        shows(view, label, text, f);
    }

    @Test
    public void everyRowMakesItsCode_andSaveShareCopy() throws Exception {
        Activity input = row(R.id.TextLL);
        host.screenshot(input);
        type(input, R.id.TextEdt, "Hello gen");
        Activity view = generate(input);
        host.screenshot(view);
        Bitmap shown = shows(view, "plain text[QR Code]", "Hello gen", BarcodeFormat.QR_CODE);

        // Folder the save button writes PNGs into; the test expects it to hold exactly one file
        // after one save.
        File dir = new File(Environment.getExternalStorageDirectory(), "ScanGenQRBarCode");
        view.findViewById(R.id.DownloadFileLL).performClick();
        idle();
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        // The name must be IMG_, eight digits, an underscore, six digits, then _0.png.
        assertTrue(saved[0].getName(), saved[0].getName().matches("IMG_\\d{8}_\\d{6}_0\\.png"));
        assertEquals("Hello gen", decode(BitmapFactory.decodeStream(new java.io.FileInputStream(saved[0])), BarcodeFormat.QR_CODE));
        assertEquals(app.getString(R.string.SaveImage), ShadowToast.getTextOfLatestToast());
        // Replacing the folder with a plain file of the same name makes the next save fail, which
        // must show the error toast instead of the saved one.
        assertTrue(saved[0].delete() && dir.delete() && dir.createNewFile());
        view.findViewById(R.id.DownloadFileLL).performClick();
        assertEquals(app.getString(R.string.An_error_occurred), ShadowToast.getTextOfLatestToast());

        java.io.ByteArrayOutputStream media = new java.io.ByteArrayOutputStream();
        // The same stream is registered for the first image row under both media volume names, so
        // the PNG the share button inserts is captured whichever name the insert uses.
        for (String v : new String[] {"external", "external_primary"})
            shadowOf(app.getContentResolver()).registerOutputStream(Uri.parse("content://media/" + v + "/images/media/1"), media);
        view.findViewById(R.id.SharedLL).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", image.getScheme());
        // The shared PNG must decode to an image as wide as the one on screen.
        assertEquals(shown.getWidth(), BitmapFactory.decodeByteArray(media.toByteArray(), 0, media.size()).getWidth());

        // Copying puts the plain text, not the image, on the clipboard and shows the AutoCopy
        // toast.
        view.findViewById(R.id.CoppyContentLL).performClick();
        ClipboardManager cm = app.getSystemService(ClipboardManager.class);
        assertEquals("Hello gen", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.AutoCopy), ShadowToast.getTextOfLatestToast());
        view.finish();

        // The QR Code row and the URL row both make QR codes; their labels differ only by the
        // content type in front of the bracket.
        simple(R.id.QRCodeLL, R.id.TextEdt, "QR row", "plain text[QR Code]", BarcodeFormat.QR_CODE);
        simple(R.id.UrlLL, R.id.UrlEdt, "https://example.com/a", "URLs/bookmarks[QR Code]", BarcodeFormat.QR_CODE);
        // Each entry is row id, text, expected label and format; all of these rows use TextEdt and
        // their label is only the bracketed format name.
        Object[][] linear = {
                {R.id.AztecLL, "Aztec text", "[AZTEC]", BarcodeFormat.AZTEC},
                {R.id.PDF417LL, "PDF text", "[PDF-417]", BarcodeFormat.PDF_417},
                {R.id.DataMatrixLL, "Matrix text", "[Data Matrix]", BarcodeFormat.DATA_MATRIX},
                {R.id.Code_39LL, "CODE39", "[Code 39]", BarcodeFormat.CODE_39},
                {R.id.CodabarLL, "123456", "[Codabar]", BarcodeFormat.CODABAR},
                {R.id.Code_93LL, "CODE93", "[Code 93]", BarcodeFormat.CODE_93},
                {R.id.Code_128LL, "Code 128 text", "[Code 128]", BarcodeFormat.CODE_128},
                {R.id.UPC_ELL, "05096893", "[UPC-E]", BarcodeFormat.UPC_E},
                {R.id.UPC_ALL, "485963095124", "[UPC-A]", BarcodeFormat.UPC_A},
                {R.id.EAN_8LL, "96385074", "[EAN-8]", BarcodeFormat.EAN_8},
                {R.id.EAN_13LL, "5901234123457", "[EAN-13]", BarcodeFormat.EAN_13}};
        for (Object[] r : linear) simple((Integer) r[0], R.id.TextEdt, (String) r[1], (String) r[2], (BarcodeFormat) r[3]);

        input = row(R.id.ContactInfoLL);
        type(input, R.id.NameEdt, "Ann Lee", R.id.OrganizationEdt, "Acme", R.id.PhonesEdt, "123", R.id.EmailsEdt, "ann@acme.co", R.id.AddressesEdt, "Main St");
        // Contact fields are joined into one MECARD string, each field ended by ';' and the whole
        // ended by ';;'.
        shows(generate(input), "contact information[QR Code]", "MECARD:N:Ann Lee;ORG:Acme;TEL:123;EMAIL:ann@acme.co;ADR:Main St;;", BarcodeFormat.QR_CODE);
        input = row(R.id.EmailLL);
        type(input, R.id.EmailAddressEdt, "ann@acme.co", R.id.SubjectEdt, "Hi", R.id.BodyEdt, "Yo");
        // The e-mail row puts the address after mailto: and the subject and body in the query
        // string.
        shows(generate(input), "email message details[QR Code]", "mailto:ann@acme.co?subject=Hi&body=Yo", BarcodeFormat.QR_CODE);
        input = row(R.id.GeoPointLL);
        type(input, R.id.LatEdt, "48.85", R.id.LngEdt, "-2.35");
        // Latitude and longitude become geo:lat,lng, phone becomes tel:number and SMS becomes
        // smsto:number:message.
        shows(generate(input), "geographic coordinates[QR Code]", "geo:48.85,-2.35", BarcodeFormat.QR_CODE);
        input = row(R.id.PhoneLL);
        type(input, R.id.NumberPhoneEdt, "+331234");
        shows(generate(input), "phone numbers[QR Code]", "tel:+331234", BarcodeFormat.QR_CODE);
        input = row(R.id.SmsLL);
        type(input, R.id.PhoneNumberEdt, "555", R.id.MessageEdt, "hi");
        shows(generate(input), "SMS details[QR Code]", "smsto:555:hi", BarcodeFormat.QR_CODE);

        input = row(R.id.WifiLL);
        type(input, R.id.SSIDEdt, "Home", R.id.PasswordEdt, "secret");
        ((Spinner) input.findViewById(R.id.EncryptionTypeSP)).setSelection(1, false);
        idle();
        shows(generate(input), "WiFi access point details[QR Code]", "WIFI:S:Home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE);
        input = row(R.id.WifiLL);
        type(input, R.id.SSIDEdt, "Cafe");
        ((Spinner) input.findViewById(R.id.EncryptionTypeSP)).setSelection(2, false);
        idle();
        // Position 2 gives T:nopass, hides the password row and leaves P empty in the generated
        // text.
        assertEquals(View.GONE, input.findViewById(R.id.PasswordLL).getVisibility());
        host.screenshot(input);
        shows(generate(input), "WiFi access point details[QR Code]", "WIFI:S:Cafe;T:nopass;P:;;", BarcodeFormat.QR_CODE);

        input = row(R.id.CalendarEventLL);
        type(input, R.id.SummaryEdt, "Party", R.id.LocationEdt, "Hall", R.id.DescriptionEdt, "Fun");
        ((Switch) input.findViewById(R.id.AllDaySW)).setChecked(true);
        assertEquals(View.GONE, input.findViewById(R.id.StartTimeLL).getVisibility());
        pick(input, R.id.StartDateEdt, 2024, 4, 1, -1, 0);
        pick(input, R.id.EndDateEdt, 2024, 4, 2, -1, 0);
        // The picked date is shown as day, month name and year.
        assertEquals("1 May 2024", ((EditText) input.findViewById(R.id.StartDateEdt)).getText().toString());
        // All-day dates are written as VALUE=DATE with eight digits, and DTEND takes the picked
        // end date.
        shows(generate(input), "calendar events[QR Code]", "BEGIN:VEVENT\nSUMMARY:Party\nDTSTART;VALUE=DATE:20240501\n"
                + "DTEND;VALUE=DATE:20240502\nLOCATION:Hall\nDESCRIPTION:Fun\nEND:VEVENT", BarcodeFormat.QR_CODE);
        input = row(R.id.CalendarEventLL);
        type(input, R.id.SummaryEdt, "Meet");
        pick(input, R.id.StartDateEdt, 2024, 4, 1, -1, 0);
        pick(input, R.id.StartTimeEdt, 0, 0, 0, 9, 5);
        pick(input, R.id.EndDateEdt, 2024, 4, 1, -1, 0);
        pick(input, R.id.EndTimeEdt, 0, 0, 0, 10, 30);
        // Picked times are shown as hours, minutes and seconds with two digits each.
        assertEquals("09:05:00", ((EditText) input.findViewById(R.id.StartTimeEdt)).getText().toString());
        host.screenshot(input);
        view = generate(input);
        host.screenshot(view);
        // A timed event writes the date, a T, then the time; LOCATION and DESCRIPTION lines are
        // written even when empty.
        shows(view, "calendar events[QR Code]", "BEGIN:VEVENT\nSUMMARY:Meet\nDTSTART:20240501T090500\n"
                + "DTEND:20240501T103000\nLOCATION:\nDESCRIPTION:\nEND:VEVENT", BarcodeFormat.QR_CODE);
    }

    /**
     * Depth-first search of the view tree in child order; returns the first view with the id, cast
     * to TextView, or null when none matches.
     */
    private static TextView find(View v, int id) {
        if (v.getId() == id) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), id);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void checksStopAtTheFirstBadField() throws Exception {
        // An empty text field must block Generate, set Please_fill as the field's error and show
        // the same text in a snackbar.
        String fill = app.getString(R.string.Please_fill);
        Activity input = row(R.id.TextLL);
        assertNull(generate(input));
        assertEquals(fill, ((EditText) input.findViewById(R.id.TextEdt)).getError().toString());
        TextView snack = find(input.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        assertEquals(fill, snack.getText().toString());
        // The snackbar's background sits two parents above its text view and must be opaque red.
        assertEquals(0xFFFF0000, ((ColorDrawable) ((View) snack.getParent().getParent()).getBackground()).getColor());

        // Each entry is row id, field id, value, and the string expected as the error.
        Object[][] bad = {
                {R.id.EmailLL, R.id.EmailAddressEdt, "ann@acme", R.string.Email_Address_in_invalid_format},
                {R.id.GeoPointLL, R.id.LatEdt, "91", R.string.Latitude_must_be},
                {R.id.GeoPointLL, R.id.LatEdt, "-", R.string.Latitude_must_be},
                {R.id.UrlLL, R.id.UrlEdt, "www.example.com", R.string.URL_in_invalid_format},
                {R.id.WifiLL, R.id.SSIDEdt, "Home", R.string.Please_fill}};
        for (Object[] b : bad) {
            input = row((Integer) b[0]);
            type(input, b[1], b[2]);
            // With position 1 selected and no password typed, the error lands on the password
            // field rather than on the SSID field that was filled.
            if (b[0].equals(R.id.WifiLL)) ((Spinner) input.findViewById(R.id.EncryptionTypeSP)).setSelection(1, false);
            assertNull(generate(input));
            EditText wrong = input.findViewById(b[0].equals(R.id.WifiLL) ? R.id.PasswordEdt : (Integer) b[1]);
            // String.valueOf turns a missing error into "null", so the assertion fails with a
            // readable message instead of a NullPointerException.
            assertEquals(app.getString((Integer) b[3]), String.valueOf(wrong.getError()));
        }
    }

    @Test
    public void contentTheFormatRefusesClosesTheScreen() throws Exception {
        Activity input = row(R.id.EAN_13LL);
        type(input, R.id.TextEdt, "59012341234AB");
        Activity view = generate(input);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.An_error_occurred), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        host.screenshot(view);
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertTrue(view.isFinishing());
    }
}
