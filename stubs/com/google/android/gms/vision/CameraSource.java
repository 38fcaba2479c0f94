// Stand-in for Play services' vision CameraSource: it opens no camera and delivers no frames of
// its own; frames reach the detector through Detector.receiveFrame.
package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraSource {
    private final Detector<?> detector;
    private boolean autoFocusEnabled;
    private boolean flashEnabled;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        return this;
    }

    public void stop() {
    }

    /** Stops and releases the detector, and with it the detector's processor. */
    public void release() {
        stop();
        detector.release();
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            cameraSource.autoFocusEnabled = autoFocusEnabled;
            return this;
        }

        public Builder setFlashEnabled(boolean flashEnabled) {
            cameraSource.flashEnabled = flashEnabled;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }
}
