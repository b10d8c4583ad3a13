package com.evsaren.interfaces;

import com.evsaren.models.UserDetails;

/**
 *
 * Interface definition for a callback to be invoked by sign in view.
 *
 */

public interface SignInActivityView {

    /**
     * Listen for login api response success.
     *
     * @param email     :  email
     * @param userId    : user id.
     */
    void onLoginSuccess(String email, String userId);

    /**
     * Listen for social signup api response success.
     *
     * @param email     :  email
     * @param isProfile : true, if profile already set otherwise false.
     */
    void onSocialSignUpSuccess(String email, boolean isProfile);

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);

    /**
     * Listen for user profile success.
     * @param mUserDetails : UserDetails object.
     */
    void onUserDetails(UserDetails mUserDetails);


}
