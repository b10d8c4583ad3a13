/*
 * Drives the reset-password screen end to end. A reset asked for an address that has an account
 * swaps the form for its done layout. One asked for an unknown address keeps the form up and shows
 * the server's error text. Continuing after a reset begun from the edit-profile screen clears the
 * stored user and starts the splash screen. The first and last tests reach the screen by the
 * buttons a user would tap; the second builds it directly.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.views.fragments.EditProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ResetPasswordActivityTest extends StandInTestCase {

    @Test
    public void aKnownEmailFromSignInSwapsToTheDoneLayout() {
        // signIn makes the account exist; clearing Preferences then leaves the app with no
        // signed-in user, so the sign-in screen is reached as someone signed out.
        signIn("ana@example.com");
        Preferences.getInstance().clear();
        Activity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        click(signIn, R.id.tvResetPassword);
        // launchNextStarted builds the activity the click started, so this is the reset screen as
        // SignInActivity opened it.
        Activity reset = launchNextStarted();

        type(reset, R.id.edtEmail, "ana@example.com");
        click(reset, R.id.btnReset);

        // The reset answer arrives later, so the done layout is waited for before the form is
        // checked as hidden.
        waitFor(() -> reset.findViewById(R.id.layoutResetPasswordDone).isShown());
        assertTrue(!reset.findViewById(R.id.layoutResetPassword).isShown());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() {
        // No account is made first, so the server has nothing for this address.
        Activity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();

        type(reset, R.id.edtEmail, "nobody@example.com");
        click(reset, R.id.btnReset);

        waitFor(() -> shows(reset, "No account found for this email"));
        assertTrue(reset.findViewById(R.id.layoutResetPassword).isShown());
    }

    @Test
    public void continueAfterAResetFromEditProfileSignsOutToTheSplash() {
        signIn("ana@example.com");
        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "splash")).setup().get();
        // The fragment is committed now, so its reset button exists before the click below.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_container, EditProfileFragment.newInstance()).commitNow();
        // Drops what MainActivity started while setting up, so the next started activity read
        // after the click is the reset screen.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(main, R.id.btnResetPassword);
        Activity reset = launchNextStarted();
        type(reset, R.id.edtEmail, "ana@example.com");
        click(reset, R.id.btnReset);
        waitFor(() -> reset.findViewById(R.id.layoutResetPasswordDone).isShown());

        // Continue must start SplashActivity, leave an empty user id in Preferences and finish the
        // reset screen.
        click(reset, R.id.btnContinue);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", Preferences.getInstance().getUserId());
        assertTrue(reset.isFinishing());
    }
}
