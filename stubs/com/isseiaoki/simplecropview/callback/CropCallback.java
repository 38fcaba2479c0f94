// Stand-in for SimpleCropView's CropCallback (com.isseiaoki:simplecropview, not served here).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/**
 * Receives the result of {@link com.isseiaoki.simplecropview.CropImageView#cropAsync}.
 */
public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
