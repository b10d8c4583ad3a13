/*
 * Checks the share-the-app screen opened from the share button in My videos. WhatsApp gets the
 * message with the store link as its text parameter. Facebook falls back to the browser sharer
 * page while its app is absent. Once com.facebook.katana is installed, Facebook goes through the
 * SDK's FacebookActivity with the link and quote as separate parameters. Packages are added with
 * SettingsFragmentTest.installApp, and settle runs between taps so each click's work completes.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookActivity;
import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ShareFragmentTest extends StandInTestCase {

    /**
     * The store link each share carries after the message text.
     */
    private static final String STORE_LINK = "https://play.google.com/store/apps/details?id=com.evsaren.android";

    @Before
    public void signedIn() {
        signIn("ana@inviter.example");
        Preferences.getInstance().setMsgShown(true);
    }

    @Test
    public void shareTheAppFromMyVideosInWhatsAppAndFacebookWithTheStoreLink() {
        // Installed first so the WhatsApp tap starts the app instead of failing.
        SettingsFragmentTest.installApp("com.whatsapp");
        AppCompatActivity main = (AppCompatActivity) startFromLauncher();
        main.findViewById(R.id.layoutNavMyVideos).performClick();
        settle();
        // No videos are created in this test, so the only share button found is the screen's own.
        main.findViewById(R.id.btnShare).performClick();
        settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof ShareFragment);

        main.findViewById(R.id.btnWhatsAppShare).performClick();
        Intent whatsApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The text query parameter is the message followed by the store link.
        assertEquals("Make video invitations with Inviter: " + STORE_LINK, whatsApp.getData().getQueryParameter("text"));
        settle();

        main.findViewById(R.id.btnFbShare).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Without the Facebook app the message and link are appended, as they are, to the browser
        // sharer URL.
        assertEquals(Uri.parse("https://www.facebook.com/sharer/sharer.php?u=Make video invitations with Inviter: " + STORE_LINK), browser.getData());
        settle();

        SettingsFragmentTest.installApp("com.facebook.katana");
        // After Facebook is installed the same button uses the SDK share dialog instead of the
        // browser.
        main.findViewById(R.id.btnFbShare).performClick();
        Intent facebook = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The SDK carries the post fields in a params bundle under its method arguments extra.
        Bundle post = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(STORE_LINK, post.getString("link"));
        // The quote is the message alone; the store link goes in the separate link field.
        assertEquals("Make video invitations with Inviter: ", post.getString("quote"));
    }
}
