// Stand-in for SimpleCropView's save callback (not served here): given the Uri CropImageView saved to.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {

    void onSuccess(Uri outputUri);

    void onError(Throwable e);
}
