package com.evsaren.interfaces;

import com.evsaren.models.UserDetails;

/**
 *
 * Interface definition for a callback to be invoked by sign up view.
 *
 */

public interface SignUpActivityView {

    /**
     * Listen for signup api response success.
     *
     * @param email     :  email
     * @param isProfile : true, if profile already set otherwise false.
     */
    void onSignUpSuccess(String email, boolean isProfile);

    /**
     * Listen for social sign up success.
     *
     * @param email     : email
     * @param isProfile : Indicate if given profile details or not.
     */
    void onSocialSignUpSuccess(String email, boolean isProfile);

    /**
     * Listen for error
     * @param message : Error message
     */
    void onErrorShow(String message);

    /**
     * Listen for email valid status
     * @param isValidEmail : email valid then true otherwise false
     */
    void emailValidStatus(boolean isValidEmail);

    /**
     * Listen for email register status
     * @param isEmailRegistered : email registered then true otherwise false
     */
    void emailExistsStatus(boolean isEmailRegistered);

    /**
     * Listen for user profile success.
     * @param mUserDetails : UserDetails object.
     */
    void onUserDetails(UserDetails mUserDetails);



}
