// Stand-in for SimpleCropView's load callback (not served here): told when CropImageView has loaded an image.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {

    void onSuccess();

    void onError(Throwable e);
}
