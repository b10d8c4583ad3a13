/*
 * Checks that the sign-in presenter reports the app's API failure message through its view when
 * the server cannot be reached.
 */
package com.evsaren.presenters;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.interfaces.SignInActivityView;
import com.evsaren.models.UserDetails;

import org.junit.Test;

public class SignInActivityPresenterTest extends StandInTestCase {

    private String error;

    @Test
    public void aFailedCallShowsTheApiFailureMessage() {
        server.stop();
        Context context = RuntimeEnvironment.getApplication();
        new SignInActivityPresenter(new SignInActivityView() {
            public void onLoginSuccess(String email, String isProfile) { }
            public void onSocialSignUpSuccess(String email, boolean isProfile) { }
            public void onErrorShow(String message) { error = message; }
            public void onUserDetails(UserDetails mUserDetails) { }
        }).getLogin(context, "ana@example.com", "secret1");

        // The failure arrives through the main looper, so waitFor runs the looper until
        // onErrorShow has stored the message.
        waitFor(() -> error != null);
        assertEquals(context.getString(R.string.api_failure_err_msg), error);
    }
}
