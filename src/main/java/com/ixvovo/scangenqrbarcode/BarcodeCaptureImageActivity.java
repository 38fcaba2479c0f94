/*
 * Reads a barcode from a still image. The picture comes either from a shared URI passed in the
 * intent or from a gallery picker, and Picasso loads it into a crop view. Every load, rotation or
 * finished drag crops the current frame and runs a fresh Play Services barcode detector on it.
 * Until a code is found, the scan button stays white and unclickable with a red hint, and it turns
 * green once one is detected. Pressing it crops and detects once more and, on success, hands the
 * Barcode to ViewScanNew, closes this screen, and plays the scan sound and vibration according to
 * saved settings.
 */
package com.ixvovo.scangenqrbarcode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class BarcodeCaptureImageActivity extends BaseActivity {


    LinearLayout ScanImageLL, RotateclockRLL, RotateclockLLL;
    TextView AboutTV, DataTV;
    CardView backCV;
    CropImageView cropImageView;
    Uri imageUri;
    BarcodeDetector detector;
    /**
     * Latest cropped bitmap, written by the crop callback just before Check reads it.
     */
    Bitmap myQRCodeBitmap;
    /**
     * Request code that onActivityResult matches to recognize the gallery picker's result.
     */
    public static final int PICK_IMAGE = 1;
    SharedPreferences sp;
    /**
     * Feedback toggles read from the "setting" preferences; both are on when never saved.
     */
    boolean Sound, Vibrate;
    MediaPlayer mPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_capture_image);
        setTitle(getString(R.string.title_BarcodeCaptureImageActivity));

        sp = getSharedPreferences("setting", MODE_PRIVATE);
        Sound = sp.getBoolean("Sound", true);
        Vibrate = sp.getBoolean("Vibrate", true);
        // Created once here and released in onDestroy; started only after a successful final scan
        // when Sound is on.
        mPlayer = MediaPlayer.create(this, R.raw.scan);

        database();
        setWidget();
        setEvent();

        Intent intent = getIntent();
        boolean Share = intent.getBooleanExtra("Share", false);
        // A shared image skips the picker; otherwise the chooser opens and loading continues in
        // onActivityResult with request code PICK_IMAGE.
        if (Share) {
            String SharedUri = intent.getStringExtra("SharedUri");
            SetUri(Uri.parse(SharedUri));
        } else {
            Intent intentGALLARY = new Intent();
            intentGALLARY.setType("image/*");
            intentGALLARY.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intentGALLARY, "Select Picture"), PICK_IMAGE);
        }
    }

    private void setWidget() {
        cropImageView = findViewById(R.id.cropImageView);
        // Caps the cropped bitmap at 1000 by 1000 pixels, which bounds the size of every image
        // handed to the detector.
        cropImageView.setOutputMaxSize(1000, 1000);
        cropImageView.setCompressFormat(Bitmap.CompressFormat.PNG);
        AboutTV = findViewById(R.id.AboutTV);
        DataTV = findViewById(R.id.DataTV);
        ScanImageLL = findViewById(R.id.ScanImageLL);
        backCV = findViewById(R.id.backCV);
        RotateclockRLL = findViewById(R.id.RotateclockRLL);
        RotateclockLLL = findViewById(R.id.RotateclockLLL);
    }

    private void setEvent() {
        backCV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ScanImageLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing true makes a successful detection leave for the result screen; the
                // button only becomes clickable after an earlier check found a code.
                GetCrop(true);
            }
        });

        RotateclockRLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotation changes what the crop holds, so detection reruns without leaving the
                // screen.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                GetCrop(false);
            }
        });

        RotateclockLLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                GetCrop(false);
            }
        });

        cropImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Re-detects once the finger lifts, after a drag of the crop frame ends. Every
                // event returns false so the crop view still handles the drag itself.
                if (action == MotionEvent.ACTION_UP) {
                    GetCrop(false);
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled pick or another request code shows a toast and closes; a result without
            // data makes getData throw, and the catch closes without a toast.
            if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
                imageUri = data.getData();
                SetUri(imageUri);

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }

    private void database() {
    }

    private void SetUri(Uri uri) {
        // Picasso loads asynchronously, so the first detection runs only in onSuccess, once the
        // image sits in the crop view; a failed load closes the screen.
        Picasso.with(getApplicationContext())
                .load(uri)
                .into(cropImageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        GetCrop(false);
                    }

                    @Override
                    public void onError() {
                        finish();
                        Toast.makeText(getApplicationContext(), getString(R.string.An_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The cropped bitmap exists only inside the callback, so Check is called from there with the
     * finish flag unchanged; a crop error only writes a status text and runs no detection.
     */
    private void GetCrop(final boolean finish) {

        cropImageView.cropAsync(new CropCallback() {
            @Override
            public void onSuccess(Bitmap cropped) {
                DataTV.setText("SuccessCrop");
                myQRCodeBitmap = cropped;
                Check(finish);
            }

            @Override
            public void onError(Throwable e) {
                DataTV.setText("ErorCrop");
            }
        });
    }

    private void Check(boolean finish) {
        // Resets to the not-found state first, so any failure below leaves the button disabled
        // with the red hint.
        ScanImageLL.setClickable(false);
        ScanImageLL.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        AboutTV.setText(getString(R.string.Move));
        AboutTV.setTextColor(getResources().getColor(R.color.colorRed));
        try {
            // No formats are set on the builder, so the detector uses its default of all supported
            // formats.
            detector =
                    new BarcodeDetector.Builder(getApplicationContext())
                            .build();
            // The native detection library may not be ready on the device; the check then stops
            // here and the finally block still releases the detector.
            if (!detector.isOperational()) {
                DataTV.setText("Could not set up the detector!");
                return;
            }

            Frame frame = new Frame.Builder().setBitmap(myQRCodeBitmap).build();
            SparseArray<Barcode> barcodes = detector.detect(frame);
            // Only the first barcode found is used. With no barcode in the crop, reading entry 0
            // fails and the catch writes the error text, keeping the not-found state.
            Barcode thisCode = barcodes.valueAt(0);

            DataTV.setText(thisCode.rawValue);
            ScanImageLL.setClickable(true);
            ScanImageLL.setBackgroundColor(getResources().getColor(R.color.colorGreen));
            AboutTV.setText(getString(R.string.Data_detected));
            AboutTV.setTextColor(getResources().getColor(R.color.colorGreen));
            // For example, a tap on the green button runs GetCrop(true); if the fresh crop still
            // holds a code, the Barcode parcel goes to ViewScanNew and this activity closes before
            // the sound and vibration run.
            if (finish) {
                Intent intent = new Intent(getApplicationContext(), ViewScanNew.class);
                intent.putExtra("Barcode", thisCode);
                startActivity(intent);
                finish();
                setSound();
                setVibrate();
            }

        } catch (Exception e) {
            e.printStackTrace();
            DataTV.setText("Eror");
        } finally {
            // Each check builds its own detector, so it is released once the check is done.
            if (detector != null) {
                detector.release();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and frees the player created in onCreate.
        mPlayer.stop();
        mPlayer.release();
        super.onDestroy();
    }

    private void setSound() {
        if (Sound) {
            mPlayer.start();
        }
    }

    private void setVibrate() {
        if (Vibrate) {
            // API 26 and above take a VibrationEffect, and older versions use the plain duration
            // call; both vibrate for 150 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(150);
            }
        }
    }
}
