package com.evsaren.interfaces;

/**
 *
 * Interface definition for a callback to be invoked by reset password activity view.
 *
 */

public interface ResetPasswordActivityView {

    /**
     * Listen for forgot password api success.
     */
    void onResetPasswordSuccess();

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);
}
