/*
 * Checks that the Sound and AutoCopy switches on the Setting screen decide whether a camera scan
 * plays its sound and copies its text. It also checks that picking a language in the dialog
 * changes the default Locale and the shown label. setSoundAndAutoCopy sets both switches by
 * clicking them. scan feeds an encoded QR bitmap to the capture activity's detector, takes the
 * Barcode from the activity's result, and opens ViewScanNew with it. The language test changes the
 * JVM-wide default Locale, so restoreLocale puts the captured one back after every test.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Locale;

/** The Settings switches reach the scan screens; the language dialog changes label and flag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before any test body runs, so it holds the Locale
     * that was in force before this test changed it.
     */
    private final Locale initial = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(initial);
    }

    /**
     * Opens a fresh Setting screen and puts both switches in the wanted state, then closes the
     * screen again.
     */
    private void setSoundAndAutoCopy(boolean on) {
        ActivityController<Setting> settings = Robolectric.buildActivity(Setting.class).setup();
        for (int id : new int[]{R.id.SoundSW, R.id.AutoCopySW}) {
            // Clicks a switch only when its state differs from the target, because a click always
            // flips it; clicking an already matching switch would turn it the wrong way.
            if (((android.widget.Switch) settings.get().findViewById(id)).isChecked() != on) {
                settings.get().findViewById(id).performClick();
            }
        }
        // Leaves through the back control as a user would, then runs pause, stop and destroy so no
        // Setting instance outlives the helper.
        settings.get().findViewById(R.id.backCV).performClick();
        settings.pause().stop().destroy();
    }

    /** Scans a QR code through the camera screen and opens the result as MainActivityNew does: {sound played, text copied}. */
    private boolean[] scan(String text) throws Exception {
        // Empties the clipboard first, so text copied by an earlier scan cannot pass the
        // exact-match copy check below.
        app.getSystemService(ClipboardManager.class).setText("");
        Intent intent = new Intent(app, BarcodeCaptureActivity.class).putExtra("AutoCapture", true);
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, intent).setup().get();
        // The frame goes straight into the detector rather than through the camera; the QR image
        // is 300 by 300 pixels, encoded by zxing.
        scanner.barcodeDetector.receiveFrame(new Frame.Builder()
                .setBitmap(new BarcodeEncoder().encodeBitmap(text, BarcodeFormat.QR_CODE, 300, 300)).build());
        // Runs everything posted to the main thread, so the result and the sound are in place
        // before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Barcode barcode = shadowOf(scanner).getResultIntent().getParcelableExtra("Barcode");
        Robolectric.buildActivity(ViewScanNew.class, new Intent(app, ViewScanNew.class).putExtra("Barcode", barcode)).setup();
        // Index 0 is true when the scanner's MediaPlayer reached STARTED; index 1 is true when the
        // clipboard holds exactly the scanned text.
        return new boolean[]{shadowOf(scanner.mPlayer).getState() == ShadowMediaPlayer.State.STARTED,
                text.equals(String.valueOf(app.getSystemService(ClipboardManager.class).getText()))};
    }

    @Test
    public void soundAndAutoCopyFollowTheSwitches() throws Exception {
        new Host(true); // registers the scan sound with Robolectric's MediaPlayer
        // The off case runs first and the on case second, each with its own URL, so the copy check
        // of the second scan cannot be met by the first scan's text.
        setSoundAndAutoCopy(false);
        boolean[] off = scan("https://example.com/off");
        // Fails if either the sound or the copy happened while both switches were off.
        assertFalse(off[0] || off[1]);
        setSoundAndAutoCopy(true);
        boolean[] on = scan("https://example.com/on");
        assertTrue(on[0] && on[1]);
    }

    @Test
    public void languageDialogChangesLabel() throws Exception {
        // Starts in English, so the label reads "English" before the dialog is used.
        Locale.setDefault(Locale.ENGLISH);
        Host host = new Host(true);
        Activity settings = host.launch(new Intent(app, Setting.class));
        assertEquals("English", ((TextView) settings.findViewById(R.id.languageTV)).getText().toString());
        settings.findViewById(R.id.languageCV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.languageRCV);
        // Without a measure and layout pass the RecyclerView has no child views and the loop below
        // would click nothing; the 4000 px height leaves room for every row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.nameTV);
            if (name.getText().toString().equals("Français")) list.getChildAt(i).findViewById(R.id.itemCV).performClick();
        }
        // The screen is read again from host.settle, since the language change can rebuild it, and
        // the old instance's views would still show the old label.
        settings = host.settle(1000);
        assertFalse(dialog.isShowing());
        // This change to the JVM default is what restoreLocale undoes after the test.
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("Français", ((TextView) settings.findViewById(R.id.languageTV)).getText().toString());
        host.screenshot(settings);
    }
}
