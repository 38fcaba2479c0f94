/*
 * Drives the scan flows with native graphics on a 400 by 800 dp screen. Preferences are seeded so
 * the launch settles on the scanner, and ZXing draws real barcodes into bitmaps. These are fed
 * either straight to the camera activity's detector, or through a registered content URI to the
 * image activity as if a picker had returned them. Because Host does not deliver activity results,
 * the tests pass them on by hand, then follow the flow into ViewScanNew and, for the camera scan,
 * into the history database.
 */
package com.ixvovo.scangenqrbarcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.ixvovo.scangenqrbarcode.Database.FunctionPrimary.FunctionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class ScanTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The matrix size is read back rather than taken from w and h. With turned set, each module at
     * (x, y) is written to (H-1-y, x), a quarter turn clockwise. For the 400 by 200 EAN-13 below
     * the bitmap becomes 200 wide and 400 tall, and module (0, 0) lands at (199, 0).
     */
    static Bitmap code(String text, BarcodeFormat format, int w, int h, boolean turned) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(text, format, w, h);
        int W = m.getWidth(), H = m.getHeight();
        Bitmap b = Bitmap.createBitmap(turned ? H : W, turned ? W : H, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++) {
                int c = m.get(x, y) ? Color.BLACK : Color.WHITE;
                if (turned) b.setPixel(H - 1 - y, x, c); else b.setPixel(x, y, c);
            }
        return b;
    }

    /**
     * A white 300 by 300 image with nothing to detect, used wherever the code must find no
     * barcode.
     */
    static Bitmap blank() {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        return b;
    }

    /**
     * commit writes the settings before launchApp runs, so the launch finds a saved language and
     * the scanner starts with the requested Sound and Vibrate values; the assertion message prints
     * whatever activity ended up on top.
     */
    private Activity startScanner(Host host, boolean sound, boolean vibrate) throws Exception {
        app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putString("languageApp", "en")
                .putBoolean("Sound", sound).putBoolean("Vibrate", vibrate).commit();
        host.launchApp();
        Activity top = host.settle(1000);
        assertTrue(String.valueOf(top), top instanceof BarcodeCaptureActivity);
        return top;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cameraScan() throws Exception {
        Host host = new Host(true);
        BarcodeCaptureActivity scan = (BarcodeCaptureActivity) startScanner(host, false, true);
        // Frames go straight to the detector, and the looper is idled so any work they post runs;
        // a frame with no code must leave the scanner open.
        scan.barcodeDetector.receiveFrame(new Frame.Builder().setBitmap(blank()).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(scan.isFinishing());

        scan.barcodeDetector.receiveFrame(new Frame.Builder().setBitmap(
                code("WIFI:S:Home;T:WPA;P:secret;;", BarcodeFormat.QR_CODE, 300, 300, false)).build());
        shadowOf(Looper.getMainLooper()).idle();
        // With Sound off and Vibrate on, the detected code finishes the scanner without playing
        // the player but with the vibrator running.
        assertTrue(scan.isFinishing());
        assertFalse(scan.mPlayer.isPlaying());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // The activity started just before the scanner is the main screen, and it is handed the
        // scanner's result code and intent as Android would on return.
        Activity main = host.started.get(host.started.size() - 2).get();
        assertTrue(main instanceof MainActivityNew);
        shadowOf(main).receiveResult(scan.getIntent(), shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Activity view = host.settle(500);
        host.screenshot(view);
        assertTrue(String.valueOf(view), view instanceof ViewScanNew);
        assertEquals("Home", text(view, R.id.sSIDTV));
        assertEquals("secret", text(view, R.id.passwordTV));
        FunctionHistory history = new FunctionHistory(app);
        history.open();
        assertEquals(1, history.getModelList().size());
        // Exactly one history row is expected, storing its format value as the text "9".
        assertEquals("9", history.getModelList().get(0).getValueFormat());
    }

    @Test
    public void imageScan() throws Exception {
        Host host = new Host(true);
        Activity scan = startScanner(host, true, true);
        scan.findViewById(R.id.scanImageBT).performClick();
        Activity img = host.settle(500);
        assertTrue(String.valueOf(img), img instanceof BarcodeCaptureImageActivity);
        // The barcode arrives turned, and until the rotate control is pressed the screen shows the
        // Move text in red with the scan button not clickable.
        pick(host, img, code("5901234123457", BarcodeFormat.EAN_13, 400, 200, true));
        View button = img.findViewById(R.id.ScanImageLL);
        TextView about = img.findViewById(R.id.AboutTV);
        assertEquals(app.getString(R.string.Move), about.getText().toString());
        assertEquals(app.getColor(R.color.colorRed), about.getCurrentTextColor());
        assertFalse(button.isClickable());
        // One press of the rotate control is enough for the same image to be read: the text, data,
        // green background and clickable button all change together.
        img.findViewById(R.id.RotateclockLLL).performClick();
        host.screenshot(img);
        assertEquals(app.getString(R.string.Data_detected), about.getText().toString());
        assertEquals("5901234123457", text(img, R.id.DataTV));
        assertEquals(app.getColor(R.color.colorGreen), ((ColorDrawable) button.getBackground()).getColor());
        assertTrue(button.isClickable());
        button.performClick();
        Activity view = host.settle(500);
        assertTrue(String.valueOf(view), view instanceof ViewScanNew);
        assertEquals("5901234123457", text(view, R.id.productTV));
    }

    @Test
    public void imageWithoutCodeAndCancelledPick() throws Exception {
        Host host = new Host(true);
        // Launched directly rather than from the launcher; settling lets the activity send its
        // pick request, which Host files under others.
        Activity img = host.launch(new Intent(app, BarcodeCaptureImageActivity.class));
        host.settle(200);
        pick(host, img, blank());
        host.screenshot(img);
        assertEquals(app.getString(R.string.Move), text(img, R.id.AboutTV));
        assertFalse(img.findViewById(R.id.ScanImageLL).isClickable());
        assertFalse(img.isFinishing());

        Activity img2 = host.launch(new Intent(app, BarcodeCaptureImageActivity.class));
        host.settle(200);
        // Answering that request with RESULT_CANCELED and no data must show the error toast and
        // finish the activity.
        shadowOf(img2).receiveResult(host.others.get(host.others.size() - 1), Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.An_error_occurred), ShadowToast.getTextOfLatestToast());
        assertTrue(img2.isFinishing());
    }

    /**
     * A nanoTime-based URI keeps repeated picks from reusing a registered stream. The pick request
     * the activity last sent out is answered with RESULT_OK and that URI. The loop then waits up
     * to 100 rounds of 50 ms, real sleep plus looper time, for AboutTV to get text. It does not
     * fail by itself when the time runs out; the caller's assertions do.
     */
    private void pick(Host host, Activity img, Bitmap bitmap) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/" + System.nanoTime() + ".png");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(img).receiveResult(host.others.get(host.others.size() - 1), Activity.RESULT_OK, new Intent().setData(uri));
        TextView about = img.findViewById(R.id.AboutTV);
        for (int i = 0; i < 100 && about.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
