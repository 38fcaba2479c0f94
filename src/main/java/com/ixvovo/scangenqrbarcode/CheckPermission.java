/*
 * Gate screen that asks for storage read/write and camera permissions through Dexter and, once all
 * are granted, opens the language configuration screen after a short timed delay. Denying any
 * permission closes the activity. Before Android 6.0 no runtime request is made and the delay
 * starts at once.
 */
package com.ixvovo.scangenqrbarcode;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ixvovo.scangenqrbarcode.settings.ConfigLanguage;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CheckPermission extends BaseActivity {


    Timer timer;
    /**
     * Counts timer ticks; it is read and changed only on the UI thread through runOnUiThread.
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_check_permission);

        CheckPermission();
    }

    private void CheckPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dexter is initialized with this activity before the permission check is issued.
            Dexter.initialize(this);
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        TimerCount();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Continues the request right away without showing any explanation to the
                    // user.
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        } else {
            TimerCount();
        }
    }


    private void TimerCount() {
        timer = new Timer();
        // Ticks start immediately and repeat every 500 ms. The first tick moves count from 0 to 1;
        // the second sees 1, starts ConfigLanguage, cancels the timer and finishes, so the delay
        // is about half a second.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (count == 1) {
                            Intent intent = new Intent(getApplicationContext(), ConfigLanguage.class);
                            startActivity(intent);
                            timer.cancel();
                            CheckPermission.this.finish();
                        }
                        count++;
                    }
                });
            }
        }, 0, 500);
    }
}
