package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked by settings fragment view.
 *
 */

public interface SettingsFragmentView {

    /**
     * Listen for logout success.
     */
    void onLogoutSuccess();

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);
}
