/*
 * Checks the Settings tab and the screens it leads to: profile, web pages, chat, WhatsApp, store
 * feedback and sign-out. openSettings starts the app from the launcher and taps the Settings tab,
 * replacing main each time, so a test can change Preferences and reopen. text reads from whatever
 * main holds. installApp registers a package with a launcher activity so that lookups for it
 * succeed; ShareFragmentTest uses it too. followSplash follows the splash that sign-out starts to
 * the screen it leads to.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.models.DeviceTokenRequest;
import com.evsaren.restapi.InviterApi;
import com.evsaren.views.activities.CrispFragmentHandlerActivity;
import com.evsaren.views.activities.IntroScreensActivity;
import com.evsaren.views.activities.SplashActivity;
import com.evsaren.views.activities.WebViewActivity;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

import im.crisp.sdk.Crisp;

public class SettingsFragmentTest extends StandInTestCase {

    /**
     * Signed-in user's id; the chat test expects it in the Crisp session and sign-out checks the
     * server's device tokens by it.
     */
    private String userId;
    private AppCompatActivity main;

    @Before
    public void signedIn() {
        userId = signIn("ana@inviter.example");
        Preferences.getInstance().setMsgShown(true);
    }

    @Test
    public void settingsShowTheUsersNameAndTheAppVersion() {
        openSettings();

        assertEquals("Ana Lima", text(R.id.tvUserName));
        // The version label combines the app's version name with its version code in parentheses.
        assertEquals("Version 1.0.55 (80)", text(R.id.tvVersion));
    }

    @Test
    public void editProfileShowsTheUserAndOffersEmailUsersAPasswordReset() {
        openSettings();
        main.findViewById(R.id.btnEdit).performClick();
        settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof EditProfileFragment);
        assertEquals("Ana Lima", text(R.id.tvUserName));
        assertEquals("ana@inviter.example", text(R.id.tvUserEmail));
        assertEquals("Login method: Inviter", text(R.id.tvLoginMethod));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnResetPassword).getVisibility());

        // Switching to a social login and reopening settings must hide the password reset, which
        // applies only to email accounts.
        Preferences.getInstance().setLoginMethod("Google");
        Preferences.getInstance().setIsSocialLogin(true);
        openSettings();
        main.findViewById(R.id.btnEdit).performClick();
        settle();

        assertEquals("Login method: Google", text(R.id.tvLoginMethod));
        assertEquals(View.GONE, main.findViewById(R.id.btnResetPassword).getVisibility());
    }

    @Test
    public void aboutTermsPrivacyAndContactOpenTheirPage() {
        openSettings();
        // Each row holds the layout to tap, the expected title string and the expected URL string.
        int[][] pages = {{R.id.layoutAboutUs, R.string.about_us, R.string.about_page_url},
                {R.id.layoutTermOfService, R.string.terms_of_service, R.string.term_page_url},
                {R.id.layoutPrivacyPolicy, R.string.privacy_policy, R.string.privacy_page_url},
                {R.id.layoutContactUs, R.string.contact_us, R.string.contact_us_page_url}};
        for (int[] page : pages) {
            main.findViewById(page[0]).performClick();
            // Launches the activity the click started, so its title and WebView can be read.
            Activity web = launchNextStarted();

            assertEquals(WebViewActivity.class, web.getClass());
            assertEquals(main.getString(page[1]), ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(main.getString(page[2]), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    @Test
    public void chatOpensCrispWithTheUser() {
        openSettings();
        main.findViewById(R.id.layoutChatWithUs).performClick();
        Activity chat = launchNextStarted();

        assertEquals(CrispFragmentHandlerActivity.class, chat.getClass());
        assertEquals("Chat with us", ((TextView) chat.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("ana@inviter.example", Crisp.User.getEmail());
        assertEquals("Ana Lima", Crisp.User.getNickname());
        // The user id is passed to Crisp as session data under the key userId.
        assertEquals(userId, Crisp.Session.getData("userId"));
    }

    @Test
    public void whatsAppOpensTheSupportChatOrSaysItIsMissing() {
        openSettings();
        main.findViewById(R.id.layoutWhatsAppChat).performClick();
        // With no WhatsApp package installed, the tap shows this message instead of starting
        // anything.
        waitFor(() -> shows(main.getWindow().getDecorView(), "WhatsApp is not installed."));

        // Once the package resolves, the tap opens the support chat link in the WhatsApp package.
        installApp("com.whatsapp");
        main.findViewById(R.id.layoutWhatsAppChat).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals(Uri.parse("http://api.whatsapp.com/send?phone=15550100000"), chat.getData());
    }

    @Test
    public void feedbackOpensTheStorePage() {
        openSettings();
        // Opens the app's store page in the Play Store package.
        main.findViewById(R.id.tvFeedback).performClick();

        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.evsaren.android"), store.getData());
    }

    @Test
    public void signOutLogsOutOnTheServerForgetsTheUserAndLeadsToTheIntro() throws IOException {
        DeviceTokenRequest token = new DeviceTokenRequest();
        token.setUserId(userId);
        token.setToken("fcm-token-1");
        // Registers a device token on the server and in Preferences, so sign-out can be seen
        // removing it.
        InviterApi.getInstance().getRenderServiceInstance().sendDeviceToken(token).execute();
        Preferences.getInstance().setFcmDeviceToken("fcm-token-1");
        openSettings();

        main.findViewById(R.id.tvLogout).performClick();
        // Sign-out ends by starting the splash; waiting for it means the server call and local
        // clearing have run.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertTrue(server.getDeviceTokens(userId).isEmpty());
        // The user id and access token are cleared to empty strings, not removed.
        assertEquals("", Preferences.getInstance().getUserId());
        assertEquals("", Preferences.getInstance().getAccessToken());
        assertTrue(main.isFinishing());
        assertEquals(IntroScreensActivity.class, followSplash().getClass());
    }

    @Test
    public void signOutOfAGoogleOrFacebookUserEndsAtTheSplash() {
        for (String provider : new String[]{"Google", "Facebook"}) {
            // Signed in again on each pass, because the previous sign-out cleared the user.
            signIn(provider.toLowerCase() + "@inviter.example");
            Preferences.getInstance().setLoginMethod(provider);
            Preferences.getInstance().setIsSocialLogin(true);
            // A Facebook token is set for both providers; after sign-out only the Facebook login
            // clears it.
            AccessToken.setCurrentAccessToken(new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-1",
                    null, null, null, null, null, null, null));
            openSettings();

            main.findViewById(R.id.tvLogout).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

            assertEquals("", Preferences.getInstance().getUserId());
            assertEquals(IntroScreensActivity.class, followSplash().getClass());
            assertEquals(provider.equals("Google"), AccessToken.getCurrentAccessToken() != null); // signed out of Facebook
        }
    }

    private void openSettings() {
        // Set on every call, not only before the test, since tests reopen settings after changing
        // Preferences.
        Preferences.getInstance().setMsgShown(true);
        main = (AppCompatActivity) startFromLauncher();
        main.findViewById(R.id.layoutNavSettings).performClick();
        settle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Follows the splash the app started through its delay to the screen it leads to. */
    private static Activity followSplash() {
        Activity splash = launchNextStarted();
        assertEquals(SplashActivity.class, splash.getClass());
        settle();
        // Runs the splash's delayed start by advancing the main looper four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return launchNextStarted();
    }

    /** Installs an app with a launcher screen, as the package manager then reports it. */
    static void installApp(String packageName) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addActivityIfNotPresent(launcher);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }
}
