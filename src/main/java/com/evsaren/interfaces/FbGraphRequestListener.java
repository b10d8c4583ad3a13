package com.evsaren.interfaces;

import com.evsaren.models.FbUser;

/**
 *
 * Interface definition for a callback to be invoked when facebook user profile request completed or failed.
 *
 */

public interface FbGraphRequestListener {

    /**
     * Listen for successful Facebook user profile request.
     *
     * @param mFbUser : Facebook user model with retrieved profile data.
     */
    void onFbGraphRequestCompleted(FbUser mFbUser);

    /**
     * Listen for failed Facebook user profile request.
     * @param errorMessage : Appropriate error message to show in UI.
     */
    void onFbGraphRequestFailed(String errorMessage);
}
