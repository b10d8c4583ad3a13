/*
 * Checks where the app goes from the launcher. A first run with no user ends on the intro screens.
 * A stored user id ends on the main screen. A maintenance flag in the server's database stops the
 * app on the maintenance screen, which the back button does not close. startFromLauncher returns
 * the activity the launch ends on.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.views.fragments.IntroScreenParentFragment;

import org.junit.Test;

public class SplashActivityTest extends StandInTestCase {

    @Test
    public void aFirstRunStartsAtTheIntroScreens() {
        Activity activity = startFromLauncher();

        assertEquals(IntroScreensActivity.class, activity.getClass());
        // The intro screens must show IntroScreenParentFragment under the tag "introFragment".
        assertTrue(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("introFragment") instanceof IntroScreenParentFragment);
    }

    @Test
    public void aSignedInUserStartsAtTheMainScreen() {
        // A user id in Preferences is enough to skip the intro; no account is made on the server
        // for it.
        Preferences.getInstance().setUserId("7");

        assertEquals(MainActivity.class, startFromLauncher().getClass());
    }

    @Test
    public void underMaintenanceTheAppStopsAtTheMaintenanceScreen() {
        // The flag wins over the stored user id: a signed-in user still stops at maintenance.
        server.setDatabaseValue("inviter/maintenance", "true");
        Preferences.getInstance().setUserId("7");

        Activity activity = startFromLauncher();

        assertEquals(MaintenanceActivity.class, activity.getClass());
        assertEquals(activity.getString(R.string.maintenance_msg), ((TextView) activity.findViewById(R.id.tvMaintenance)).getText().toString());
        // Back must leave the maintenance screen open.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
