package com.ixvovo.scangenqrbarcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;
import com.ixvovo.scangenqrbarcode.camera.GraphicOverlay;

/**
 * Factory for creating a tracker and associated graphic to be associated with a new barcode.  The
 * multi-processor uses this factory to create barcode trackers as needed -- one for each barcode.
 */
class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    private GraphicOverlay<BarcodeGraphic> mGraphicOverlay;
    private BarcodeGraphicTracker.BarcodeDetectorListener mDetectorListener;

    BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay,
                          BarcodeGraphicTracker.BarcodeDetectorListener detectorListener) {
        mGraphicOverlay = barcodeGraphicOverlay;
        mDetectorListener = detectorListener;
    }

    /**
     * Each detected barcode gets its own graphic and tracker drawing on the shared overlay. The
     * listener is optional and is set only when one was given.
     */
    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(mGraphicOverlay);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(mGraphicOverlay, graphic);
        if (mDetectorListener != null)
            tracker.setDetectorListener(mDetectorListener);

        return tracker;
    }
}
