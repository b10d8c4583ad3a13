// Stand-in for SimpleCropView's crop callback (not served here): given the bitmap CropImageView cropped.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback {

    void onSuccess(Bitmap cropped);

    void onError(Throwable e);
}
