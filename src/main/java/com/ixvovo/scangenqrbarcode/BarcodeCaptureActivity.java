/*
 * Reads the scan options from the launching intent and the sound and vibration choices from the
 * private "setting" preferences, then finds the views, wires their clicks and builds the camera
 * pipeline, in that order. The activity passes itself, as a BarcodeDetectorListener, to
 * BarcodeTrackerFactory, so new codes reach onBarcodeDetected on the detector's thread. The camera
 * source is started in onResume, stopped in onPause and released in onDestroy. A taken code is
 * handed back on the UI thread after the optional sound and vibration.
 */
package com.ixvovo.scangenqrbarcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.ixvovo.scangenqrbarcode.camera.GraphicOverlay;

import java.io.IOException;

/**
 * Shows the camera preview with the codes found drawn over it. The camera's frames go to the
 * barcode detector, whose multi-processor gives each code its own tracker and graphic through
 * BarcodeTrackerFactory. With AutoCapture the first code found goes back to the caller under the
 * "Barcode" extra with RESULT_OK.
 */
public class BarcodeCaptureActivity extends BaseActivity implements BarcodeGraphicTracker.BarcodeDetectorListener {

    SurfaceView previewSV;
    GraphicOverlay<BarcodeGraphic> graphicOverlay;
    CardView backCV;
    Button scanImageBT;
    BarcodeDetector barcodeDetector;
    CameraSource cameraSource;
    /**
     * Launch options, each false when the intent leaves it out; AutoFocus and UseFlash are read
     * only once, when createCameraSource builds the camera source in onCreate.
     */
    boolean AutoFocus, UseFlash, AutoCapture;
    // Set by the first code taken, so codes found after it are ignored.
    boolean captured;
    SharedPreferences sp;
    /**
     * Sound and vibration on capture, each true until the "setting" preferences store false.
     */
    boolean Sound, Vibrate;
    /**
     * MediaPlayer.create returns null when the sound cannot be prepared, so every use checks for
     * null first.
     */
    MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture);
        setTitle(getString(R.string.title_BarcodeCaptureActivity));

        Intent intent = getIntent();
        AutoFocus = intent.getBooleanExtra("AutoFocus", false);
        UseFlash = intent.getBooleanExtra("UseFlash", false);
        AutoCapture = intent.getBooleanExtra("AutoCapture", false);

        sp = getSharedPreferences("setting", MODE_PRIVATE);
        Sound = sp.getBoolean("Sound", true);
        Vibrate = sp.getBoolean("Vibrate", true);
        mPlayer = MediaPlayer.create(this, R.raw.scan);

        setWidget();
        setEvent();
        // Must come after setWidget, because the tracker factory is given graphicOverlay, which is
        // still null until findViewById sets it.
        createCameraSource();
    }

    private void setWidget() {
        previewSV = findViewById(R.id.previewSV);
        graphicOverlay = findViewById(R.id.graphicOverlay);
        backCV = findViewById(R.id.backCV);
        scanImageBT = findViewById(R.id.scanImageBT);
    }

    private void setEvent() {
        backCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scanImageBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image-scanning screen without finishing this one, so going back from
                // it returns here.
                startActivity(new Intent(getApplicationContext(), BarcodeCaptureImageActivity.class));
            }
        });
    }

    private void createCameraSource() {
        // No barcode formats are set on the builder, so the detector looks for all the formats it
        // supports.
        barcodeDetector = new BarcodeDetector.Builder(getApplicationContext()).build();
        barcodeDetector.setProcessor(
                new MultiProcessor.Builder<Barcode>(new BarcodeTrackerFactory(graphicOverlay, this)).build());
        cameraSource = new CameraSource.Builder(getApplicationContext(), barcodeDetector)
                .setAutoFocusEnabled(AutoFocus)
                .setFlashEnabled(UseFlash)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, pairing with stop in onPause, so the camera is used only while
            // this screen is in front; an IOException is only printed and the activity stays open.
            cameraSource.start(previewSV.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        cameraSource.release();
        // Guards against MediaPlayer.create having returned null.
        if (mPlayer != null) {
            mPlayer.stop();
        }
        super.onDestroy();
    }

    /**
     * Called from the detector's thread for each new code. Without AutoCapture the codes are only
     * shown on the overlay.
     */
    @Override
    public void onBarcodeDetected(final Barcode barcode) {
        if (!AutoCapture) {
            return;
        }
        // The detector's thread may report several codes before finish takes effect, and the
        // captured check runs on the UI thread, so only the first posted code is returned.
        // Example: two codes in one frame post two runnables; the first sets captured, returns its
        // code and finishes, and the second returns at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (captured) {
                    return;
                }
                captured = true;
                setSound();
                setVibrate();
                Intent data = new Intent();
                // Barcode is Parcelable, so the whole detected code travels in the result extra,
                // not just its text.
                data.putExtra("Barcode", barcode);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void setSound() {
        if (Sound && mPlayer != null) {
            mPlayer.start();
        }
    }

    private void setVibrate() {
        if (Vibrate) {
            // VibrationEffect exists only from API 26; both branches vibrate for 150 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(150);
            }
        }
    }
}
