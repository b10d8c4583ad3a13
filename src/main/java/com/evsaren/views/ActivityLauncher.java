/*
 * Wraps an AndroidX result launcher so the callback can be chosen at launch time instead of at
 * registration. The constructor registers with the caller once. Each launch may replace the stored
 * callback, and onActivityResult forwards every result to whichever callback is stored at that
 * moment.
 */
package com.evsaren.views;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public class ActivityLauncher {
    private final ActivityResultLauncher<Intent> launcher;
    private ActivityResultCallback<ActivityResult> activityResultCallback;

    private ActivityLauncher(ActivityResultCaller caller, ActivityResultContract<Intent, ActivityResult> contract, ActivityResultCallback<ActivityResult> callback) {
        this.activityResultCallback = callback;
        // registerForActivityResult must run before the caller reaches STARTED, so
        // registerActivityForResult belongs in field initialisation or onCreate.
        launcher = caller.registerForActivityResult(contract, this::onActivityResult);
    }

    public static ActivityLauncher registerActivityForResult(ActivityResultCaller caller) {
        return new ActivityLauncher(caller, new ActivityResultContracts.StartActivityForResult(), null);
    }

    public void launch(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        // A null callback keeps the previous one, so repeated launches reuse the last non-null
        // callback.
        if (callback != null)
            this.activityResultCallback = callback;
        launcher.launch(intent);
    }

    private void onActivityResult(ActivityResult result) {
        // When no callback was ever set, for example after recreation re-registers with null, the
        // result is dropped.
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(result);
        }
    }


    public interface OnActivityResult {
        void onActivityResultCallback(int requestCode, int resultCode, Intent data);
    }
}
