package com.ixvovo.scangenqrbarcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ixvovo.scangenqrbarcode.camera.GraphicOverlay;

/**
 * Follows one code from frame to frame. Its graphic is on the overlay while the code is seen,
 * follows it as it moves, and is taken off when the code goes missing or is gone. The listener,
 * when set, hears of the code once, when it first appears.
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mOverlay;
    private BarcodeGraphic mGraphic;
    private BarcodeDetectorListener mDetectorListener;

    public interface BarcodeDetectorListener {
        void onBarcodeDetected(Barcode barcode);
    }

    BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        mOverlay = overlay;
        mGraphic = graphic;
    }

    public void setDetectorListener(BarcodeDetectorListener detectorListener) {
        mDetectorListener = detectorListener;
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        if (mDetectorListener != null) {
            mDetectorListener.onBarcodeDetected(item);
        }
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detectionResults, Barcode item) {
        mOverlay.add(mGraphic);
        mGraphic.updateItem(item);
    }

    /** A code missed for a few frames may come back, so only its graphic is hidden. */
    @Override
    public void onMissing(Detector.Detections<Barcode> detectionResults) {
        mOverlay.remove(mGraphic);
    }

    @Override
    public void onDone() {
        mOverlay.remove(mGraphic);
    }
}
