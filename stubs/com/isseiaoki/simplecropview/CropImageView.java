// Stand-in for SimpleCropView's CropImageView (com.isseiaoki:simplecropview, not served here).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

/**
 * An ImageView that turns the image it shows by quarter turns and hands out a crop of it. There
 * are no frame handles, so the crop frame is always the whole image. A rotation is applied to the
 * shown image itself, so the screen and the crop always agree.
 */
public class CropImageView extends ImageView {

    public enum RotateDegrees {
        ROTATE_90D(1), ROTATE_M90D(3);

        // Clockwise quarter turns.
        private final int quarterTurns;

        RotateDegrees(int quarterTurns) {
            this.quarterTurns = quarterTurns;
        }
    }

    private int outputMaxWidth;
    private int outputMaxHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Caps the cropped bitmap; a larger crop is scaled down to fit, keeping its proportions. */
    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    /** The format for saving a crop. A crop reaches its callback as a Bitmap, never encoded, so it loses nothing. */
    public void setCompressFormat(Bitmap.CompressFormat format) {
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap source = currentBitmap();
        if (source == null) {
            return;
        }
        setImageBitmap(rotate(source, degrees.quarterTurns));
    }

    /**
     * Hands the crop (the whole image, as turned so far) to the callback on the caller's thread,
     * or an error when no image is shown.
     */
    public void cropAsync(CropCallback callback) {
        Bitmap source = currentBitmap();
        if (source == null) {
            callback.onError(new IllegalStateException("No image to crop"));
            return;
        }
        callback.onSuccess(fitOutputSize(source));
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // Moves the pixels by hand so a quarter turn is exact.
    private static Bitmap rotate(Bitmap source, int quarterTurns) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean clockwise = quarterTurns == 1;
        int[] turned = new int[width * height];
        // The turned image is height wide and width high.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int newX = clockwise ? height - 1 - y : y;
                int newY = clockwise ? x : width - 1 - x;
                turned[newY * height + newX] = pixels[y * width + x];
            }
        }
        return Bitmap.createBitmap(turned, height, width, Bitmap.Config.ARGB_8888);
    }

    private Bitmap fitOutputSize(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        float scale = 1f;
        if (outputMaxWidth > 0 && width > outputMaxWidth) {
            scale = (float) outputMaxWidth / width;
        }
        if (outputMaxHeight > 0 && height * scale > outputMaxHeight) {
            scale = (float) outputMaxHeight / height;
        }
        if (scale >= 1f) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
