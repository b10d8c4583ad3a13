/*
 * Wraps an ActivityResultLauncher for one runtime permission request. The launcher is registered
 * once at construction, and each grant or denial is forwarded to whichever callback is current.
 */
package com.evsaren.views;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

public class PermissionLauncher {
    private final ActivityResultLauncher<String> launcher;
    private ActivityResultCallback<Boolean> activityResultCallback;

    private PermissionLauncher(ActivityResultCaller caller, ActivityResultContract<String, Boolean> contract, ActivityResultCallback<Boolean> callback) {
        this.activityResultCallback = callback;
        launcher = caller.registerForActivityResult(contract, this::onActivityResult);
    }

    /**
     * Must be called before the caller reaches STARTED, as AndroidX requires for
     * registerForActivityResult, typically as a field initialiser or in onCreate.
     */
    public static PermissionLauncher registerActivityForPermission(ActivityResultCaller caller) {
        return new PermissionLauncher(caller, new ActivityResultContracts.RequestPermission(), null);
    }

    public void launch(String permission, ActivityResultCallback<Boolean> callback) {
        // A null callback keeps the one from the previous launch, so results still have a
        // receiver.
        if (callback != null)
            this.activityResultCallback = callback;
        launcher.launch(permission);
    }

    private void onActivityResult(boolean isGranted) {
        if (activityResultCallback != null) {
            activityResultCallback.onActivityResult(isGranted);
        }
    }


    public interface OnActivityResult {
        void onPermissionResultCallback(int requestCode, boolean isAllGranted);
    }
}
