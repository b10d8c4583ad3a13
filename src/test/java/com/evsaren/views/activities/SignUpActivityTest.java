/*
 * Checks SignUpActivity against the server of the base test case: creating an account from name,
 * email and password, refusing an address that already has one, and signing up through Facebook or
 * Google with provider answers made by SignInProviders. Each test starts on a freshly built
 * sign-up screen. After each test, Facebook is logged out and the default time zone restored. A
 * successful sign-up is confirmed by the authentication type the server stored, by MainActivity
 * being started with "signUp" as its from extra, and by Preferences holding the new user's id,
 * email and name.
 */
package com.evsaren.views.activities;

import static com.evsaren.views.activities.SignInProviders.answerGraphRequestsFrom;
import static com.evsaren.views.activities.SignInProviders.facebookLoginResult;
import static com.evsaren.views.activities.SignInProviders.googleSignInResult;
import static com.evsaren.views.activities.SignInProviders.resetFacebook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

public class SignUpActivityTest extends StandInTestCase {

    /**
     * The sign-up screen each test drives, rebuilt by openSignUp before every test.
     */
    private Activity signUp;

    @Before
    public void openSignUp() {
        signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @Test
    public void aNewEmailCreatesTheUserAndLandsOnTheMainScreen() {
        // Kolkata is at UTC+05:30, a half-hour offset, which the server must store as "+05:30_".
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        fillIn("Ana Lima", "ana@example.com", "secret1");
        click(signUp, R.id.btnSignUp);
        // A dialog must be showing straight after the tap, before the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(signUp::isFinishing);

        assertSignedUpAs("0", "ana@example.com", "Ana Lima");
        assertEquals("+05:30_", server.findUserByEmail("ana@example.com").get("timeZone").getAsString());
    }

    @Test
    public void anEmailThatExistsShowsUserAlreadyExists() {
        // The account is made by the base class's signIn and the app then signed out, so the
        // sign-up below uses an email that already has an account.
        signIn("ana@example.com");
        Preferences.getInstance().clear();

        fillIn("Ana Souza", "ana@example.com", "other1");
        click(signUp, R.id.btnSignUp);

        waitFor(() -> shows(signUp, "User already exists."));
        // The account keeps the name it had, so the refused sign-up changed nothing on the server.
        assertEquals("Ana Lima", server.findUserByEmail("ana@example.com").get("name").getAsString());
    }

    @Test
    public void facebookSignUpCreatesTheUserAndLandsOnTheMainScreen() {
        server.addFacebookAccount("fb-token-2", "10002", "Bia Costa", "bia@example.com");
        // Token and user id differ from SignInActivityTest's, and the SDK is pointed at the
        // server's Graph API for the profile request.
        answerGraphRequestsFrom(server);

        click(signUp, R.id.btnFbLogin);
        // The login request inside this intent is needed to build a token result that LoginManager
        // accepts.
        Intent facebookActivity = shadowOf(signUp).peekNextStartedActivityForResult().intent;
        answer(signUp, Activity.RESULT_OK, facebookLoginResult(facebookActivity, "fb-token-2", "10002"));
        waitFor(signUp::isFinishing);

        assertSignedUpAs("1", "bia@example.com", "Bia Costa");
    }

    @Test
    public void googleSignUpCreatesTheUserAndLandsOnTheMainScreen() {
        click(signUp, R.id.btnGoggleLogin);
        answer(signUp, Activity.RESULT_OK, googleSignInResult("20002", "caio@example.com", "Caio Reis"));
        waitFor(signUp::isFinishing);

        assertSignedUpAs("2", "caio@example.com", "Caio Reis");
    }

    @Test
    public void aSignUpTheServerRejectsShowsItsMessage() {
        click(signUp, R.id.btnGoggleLogin);
        // With no email, the server refuses the Google sign-up and no user id is stored.
        answer(signUp, Activity.RESULT_OK, googleSignInResult("20003", null, "Caio Reis"));

        waitFor(() -> shows(signUp, "Email is required"));
        assertEquals("", Preferences.getInstance().getUserId());
    }

    @After
    public void logOutOfFacebook() {
        // Facebook's login and domain and the default time zone outlive a test, so all three are
        // put back after each one.
        resetFacebook();
        TimeZone.setDefault(null);
    }

    /**
     * Fills the form in the order the fields are checked: name, email, password.
     */
    private void fillIn(String name, String email, String password) {
        type(signUp, R.id.edtName, name);
        type(signUp, R.id.edtEmail, email);
        type(signUp, R.id.edtPassword, password);
    }

    /**
     * Expects "signUp" as the from extra and takes the user id from the server's record of the
     * account, since a new account's id is not known beforehand.
     */
    private void assertSignedUpAs(String authenticationType, String email, String name) {
        JsonObject user = server.findUserByEmail(email);
        assertEquals(authenticationType, user.get("authenticationType").getAsString());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("from"));
        assertEquals(user.get("userID").getAsString(), Preferences.getInstance().getUserId());
        assertEquals(email, Preferences.getInstance().getUserEmail());
        assertEquals(name, Preferences.getInstance().getUserName());
    }
}
