package com.ixvovo.scangenqrbarcode;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.ixvovo.scangenqrbarcode.camera.GraphicOverlay;

/**
 * Draws one tracked code on the overlay: a box around it and its value under the box, in the
 * coordinates of the frame it was found in.
 */
public class BarcodeGraphic extends GraphicOverlay.Graphic {
    private Paint mRectPaint;
    private Paint mTextPaint;
    // Set from the detector's thread and read when the overlay draws.
    private volatile Barcode mBarcode;

    BarcodeGraphic(GraphicOverlay<BarcodeGraphic> overlay) {
        super(overlay);

        mRectPaint = new Paint();
        mRectPaint.setColor(Color.GREEN);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(4.0f);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.GREEN);
        mTextPaint.setTextSize(36.0f);
    }

    /** Takes the code's latest position and value and redraws. */
    void updateItem(Barcode barcode) {
        mBarcode = barcode;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Barcode barcode = mBarcode;
        if (barcode == null) {
            return;
        }
        RectF rect = new RectF(barcode.getBoundingBox());
        canvas.drawRect(rect, mRectPaint);
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom + mTextPaint.getTextSize(), mTextPaint);
    }
}
