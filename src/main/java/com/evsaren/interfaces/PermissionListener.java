package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked when permission to access application feature allowed or denied.
 *
 */

public interface PermissionListener {

    /**
     * Configure permission result.
     *
     * @param isGranted : is granted true for permission allowed otherwise false.
     */
    void onPermissionResult(boolean isGranted);
}
