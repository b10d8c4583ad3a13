/*
 * Checks SignInActivity against the server of the base test case: email and password sign-in, the
 * server's and the form's error messages, and sign-in through Facebook and Google, where answers
 * built by SignInProviders are handed to the activity as the providers' screens would return them.
 * A fresh sign-in screen is built before each test. After each test, Facebook is logged out and
 * the default time zone restored, since both outlive a single test. Success is read from three
 * places: the next started activity is MainActivity marked as coming from sign-in, Preferences
 * holds the user's id, email and name, and for provider sign-ups the server holds the expected
 * authentication type.
 */
package com.evsaren.views.activities;

import static com.evsaren.views.activities.SignInProviders.answerGraphRequestsFrom;
import static com.evsaren.views.activities.SignInProviders.facebookLoginResult;
import static com.evsaren.views.activities.SignInProviders.googleSignInResult;
import static com.evsaren.views.activities.SignInProviders.resetFacebook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

public class SignInActivityTest extends StandInTestCase {

    /**
     * The sign-in screen each test drives, rebuilt by openSignIn before every test.
     */
    private Activity signIn;

    @Before
    public void openSignIn() {
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @Test
    public void aKnownUserLandsOnTheMainScreen() {
        // The returned id is the one the account got; Preferences is then cleared and only the FCM
        // token set, so the login itself must store the user and send that token.
        String userId = signIn("ana@example.com");
        Preferences.getInstance().clear();
        Preferences.getInstance().setFcmDeviceToken("fcm-token-1");

        type(signIn, R.id.edtEmail, "ana@example.com");
        type(signIn, R.id.edtPassword, "secret1");
        click(signIn, R.id.btnLogin);
        waitFor(signIn::isFinishing);

        assertSignedInAs(userId, "ana@example.com", "Ana Lima");
        // The device token may reach the server after the screen finishes, so it gets its own
        // wait.
        waitFor(() -> server.getDeviceTokens(userId).contains("fcm-token-1"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        signIn("ana@example.com");
        Preferences.getInstance().clear();

        type(signIn, R.id.edtEmail, "ana@example.com");
        type(signIn, R.id.edtPassword, "wrong");
        click(signIn, R.id.btnLogin);

        waitFor(() -> shows(signIn, "Invalid email or password"));
    }

    @Test
    public void anEmptyOrMalformedEmailShowsTheValidationMessageAndCallsNothing() {
        // The email is left empty first, then one without a top-level part is tried; each must be
        // rejected by the form.
        type(signIn, R.id.edtPassword, "secret1");
        click(signIn, R.id.btnLogin);
        waitFor(() -> shows(signIn, "Please enter your email."));

        type(signIn, R.id.edtEmail, "ana@example");
        click(signIn, R.id.btnLogin);
        waitFor(() -> shows(signIn, "Please enter a valid email."));
        // After settle lets pending work run, no dialog was ever shown and no login method stored,
        // which is how the test tells that no sign-in was attempted.
        settle();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", Preferences.getInstance().getLoginMethod());
    }

    @Test
    public void facebookSignInSignsTheAccountUpAndLandsOnTheMainScreen() {
        // The server gets a Facebook account for that token, and the Facebook SDK is pointed at
        // the server's Graph API, so its profile request is answered there.
        server.addFacebookAccount("fb-token-1", "10001", "Bia Costa", "bia@example.com");
        answerGraphRequestsFrom(server);

        click(signIn, R.id.btnFbLogin);
        // The intent LoginManager started FacebookActivity with carries the login request, which
        // facebookLoginResult needs to build a matching token result.
        Intent facebookActivity = shadowOf(signIn).peekNextStartedActivityForResult().intent;
        answer(signIn, Activity.RESULT_OK, facebookLoginResult(facebookActivity, "fb-token-1", "10001"));
        waitFor(signIn::isFinishing);

        // Here "1" is the type expected for a Facebook account, as "2" is for Google below.
        assertSignedUpAs("1", "bia@example.com", "Bia Costa");
    }

    @Test
    public void googleSignInSignsTheAccountUpAndLandsOnTheMainScreen() {
        // Caracas is at UTC-04:00, so the sign-up must send a time zone the server stores as
        // "-04:00_"; the @After method resets the default.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Caracas"));
        click(signIn, R.id.btnGoggleLogin);
        answer(signIn, Activity.RESULT_OK, googleSignInResult("20001", "caio@example.com", "Caio Reis"));
        waitFor(signIn::isFinishing);

        assertSignedUpAs("2", "caio@example.com", "Caio Reis");
        assertEquals("-04:00_", server.findUserByEmail("caio@example.com").get("timeZone").getAsString());
    }

    @Test
    public void aSignUpTheServerRejectsShowsItsMessage() {
        click(signIn, R.id.btnGoggleLogin);
        // A Google account with no email: the server refuses the sign-up, its message is shown and
        // no user id is stored.
        answer(signIn, Activity.RESULT_OK, googleSignInResult("20003", null, "Caio Reis"));

        waitFor(() -> shows(signIn, "Email is required"));
        assertEquals("", Preferences.getInstance().getUserId());
    }

    @After
    public void logOutOfFacebook() {
        resetFacebook();
        TimeZone.setDefault(null);
    }

    /**
     * Checks how the server says the account was created, then that the app is signed in as that
     * account's userID.
     */
    private void assertSignedUpAs(String authenticationType, String email, String name) {
        JsonObject user = server.findUserByEmail(email);
        assertEquals(authenticationType, user.get("authenticationType").getAsString());
        assertSignedInAs(user.get("userID").getAsString(), email, name);
    }

    private void assertSignedInAs(String userId, String email, String name) {
        // getNextStartedActivity removes and returns the earliest started intent not yet read, so
        // MainActivity must be the first activity started in the test.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signIn", next.getStringExtra("from"));
        assertEquals(userId, Preferences.getInstance().getUserId());
        assertEquals(email, Preferences.getInstance().getUserEmail());
        assertEquals(name, Preferences.getInstance().getUserName());
    }
}
