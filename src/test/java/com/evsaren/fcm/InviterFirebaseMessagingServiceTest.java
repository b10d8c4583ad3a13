package com.evsaren.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.views.activities.MainActivity;
import com.evsaren.views.fragments.MyVideosFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class InviterFirebaseMessagingServiceTest extends StandInTestCase {

    private String userId;
    private InviterFirebaseMessagingService service;

    @Before
    public void signedInWithTheServiceRunning() {
        userId = signIn("ana@inviter.example");
        Preferences.getInstance().setMsgShown(true);
        // The service is built and created directly. Its callbacks are then called by hand, in
        // place of Firebase.
        service = Robolectric.buildService(InviterFirebaseMessagingService.class).create().get();
    }

    @Test
    public void aNewTokenIsSavedAndSentForTheUser() {
        service.onNewToken("fcm-token-2");

        // The upload answers on another thread, so both checks wait. The server must list the
        // token for this user, and the preference must hold it.
        waitFor(() -> server.getDeviceTokens(userId).contains("fcm-token-2"));
        waitFor(() -> "fcm-token-2".equals(Preferences.getInstance().getFcmDeviceToken()));

        server.stop(); // an upload that fails keeps the token unsent, so the app's next start sends it again
        service.onNewToken("fcm-token-3");
        settle();
        // With the server down the new token is not saved, so the preference still holds the
        // earlier one.
        assertEquals("fcm-token-2", Preferences.getInstance().getFcmDeviceToken());
    }

    @Test
    public void aMessageShowsANotificationThatOpensMyVideos() throws Exception {
        Bundle data = new Bundle();
        data.putString("from", "123456789012");
        data.putString("google.message_id", "0:1");
        service.onMessageReceived(new RemoteMessage(new Bundle(data))); // a data-only message: nothing to show
        // The gcm.notification keys make the same data a notification message. Only this second
        // message should post a notification, which is why exactly one is expected.
        data.putString("gcm.notification.e", "1");
        data.putString("gcm.notification.title", "Inviter");
        data.putString("gcm.notification.body", "Your HD video is ready");
        service.onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Inviter", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your HD video is ready", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent records the activity it starts, and launchNextStarted builds
        // it. settle lets the screen put its fragment in place before the checks.
        shown.get(0).contentIntent.send();
        AppCompatActivity main = (AppCompatActivity) launchNextStarted();
        settle();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof MyVideosFragment);
    }
}
