/*
 * Exercises the main screen opened after sign-in: the default home tab and its two-column category
 * grid, the bottom tabs that swap the container's fragment and recolour their labels, and the
 * floating message button with its two chat actions. It also covers the one-time free-template
 * message and the update prompt driven by a version value in the server database. openMainScreen
 * marks that message as seen, so only the test that launches without it meets the dialog.
 * itemTexts and waitForDialog wait on the looper before reading list rows or the latest dialog.
 * Started activities are checked through Robolectric shadows rather than followed.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.Preferences;
import com.evsaren.views.fragments.CategoriesFragment;
import com.evsaren.views.fragments.MyVideosFragment;
import com.evsaren.views.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivityTest extends StandInTestCase {

    /** The main screen as the splash opens it for a signed-in user who has seen the free-template message. */
    public static MainActivity openMainScreen() {
        signIn("ana@example.com");
        Preferences.getInstance().setMsgShown(true);
        // The "splash" source together with the seen flag opens the screen without the
        // free-template dialog. The "signIn" source with an unseen message shows it.
        return (MainActivity) launch(MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "splash"));
    }

    /** The texts of the given view in each item the list shows, once it shows some. */
    public static List<String> itemTexts(RecyclerView list, int textViewId) {
        // Idling the main looper runs posted adapter and layout work first, and waitFor then polls
        // until at least one row is attached. Only rows the RecyclerView has laid out are read, in
        // screen order, so a longer list yields just its visible items.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> list.getChildCount() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row without textViewId fails here with NullPointerException, and a view that is
            // not a TextView fails with ClassCastException; such rows are never skipped.
            texts.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    private static AlertDialog waitForDialog(String message) {
        // The null check comes first so the && chain never dereferences a missing dialog. The
        // match is on the exact message text, so an earlier dialog with other text is not taken
        // for this one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // Re-read after the wait, so it is the matched dialog unless another opened in between.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHomeTabShowsTheCategoriesOfTheUsersCountryInTwoColumns() {
        MainActivity activity = openMainScreen();

        // Home is the fragment in the container before any tab is clicked.
        Fragment home = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
        assertTrue(home instanceof CategoriesFragment);
        RecyclerView grid = activity.findViewById(R.id.rvTemplateCategory);
        // the default locale is en-US: the generic categories the stand-in lists for "US"
        assertEquals(List.of("Birthday", "Wedding", "Baby Shower"), itemTexts(grid, R.id.tvCategoryName));
        // Two columns is the span count of the grid's GridLayoutManager; any other layout manager
        // would throw ClassCastException here.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void myVideosAndSettingsTabsSwitchTheScreenAndHighlightTheirTab() {
        MainActivity activity = openMainScreen();
        // The active tab's label takes colorPrimaryDark. Each switch checks that the newly active
        // label has it and the previously active one no longer does.
        int active = activity.getResources().getColor(R.color.colorPrimaryDark);
        TextView home = activity.findViewById(R.id.tvNavHome);
        TextView myVideos = activity.findViewById(R.id.tvNavMyVideos);
        TextView settings = activity.findViewById(R.id.tvNavSettings);
        assertEquals(active, home.getCurrentTextColor());

        // settle after each click lets the fragment transaction commit before the container is
        // read.
        click(activity.findViewById(R.id.layoutNavMyVideos));
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof MyVideosFragment);
        assertEquals(active, myVideos.getCurrentTextColor());
        assertFalse(active == home.getCurrentTextColor());

        click(activity.findViewById(R.id.layoutNavSettings));
        settle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof SettingsFragment);
        assertEquals(active, settings.getCurrentTextColor());
        assertFalse(active == myVideos.getCurrentTextColor());
    }

    @Test
    public void theMessageButtonShowsWhatsAppAndChatButtonsThatOpenThem() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The messaging package is installed before the screen opens, and pressing the message
        // button is expected to reveal both chat buttons.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        MainActivity activity = openMainScreen();
        View fabWhatsApp = activity.findViewById(R.id.fabWhatsApp);
        View fabChat = activity.findViewById(R.id.fabCrisp);

        click(activity.findViewById(R.id.fabMessage));
        assertEquals(View.VISIBLE, fabWhatsApp.getVisibility());
        assertEquals(View.VISIBLE, fabChat.getVisibility());
        // Choosing the chat collapses both buttons and starts the chat screen.
        // getNextStartedActivity consumes that intent, so the later read sees only the messaging
        // one.
        click(fabChat);
        assertEquals(View.GONE, fabWhatsApp.getVisibility());
        assertEquals(View.GONE, fabChat.getVisibility());
        assertEquals(CrispFragmentHandlerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity.findViewById(R.id.fabMessage));
        click(fabWhatsApp);
        // The intent targets the messaging app's package with a send link carrying a phone number,
        // and the chat button stays hidden afterwards.
        Intent whatsAppChat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsAppChat.getPackage());
        assertEquals("http://api.whatsapp.com/send?phone=15550100000", whatsAppChat.getDataString());
        assertEquals(View.GONE, fabChat.getVisibility());
    }

    @Test
    public void theFreeTemplateMessageIsShownOnlyUntilTheUserOkaysIt() {
        signIn("ana@example.com");
        // Launched from the "signIn" source without setMsgShown, so the free-template message is
        // expected.
        MainActivity activity = (MainActivity) launch(MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "signIn"));

        AlertDialog message = waitForDialog(activity.getString(R.string.free_template_info_msg));
        assertEquals(activity.getString(R.string.okay), message.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(message.isShowing());

        // reset clears the recorded latest dialog, so the null check below sees only what the
        // second launch opens.
        ShadowDialog.reset();
        launch(MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "splash"));
        settle();
        // No dialog on the second launch shows that okaying the message was remembered.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aNewerVersionInTheDatabaseAsksTheUserToUpdate() {
        // The test expects the screen to treat this stored version code as newer than its own and
        // raise the update prompt.
        server.setDatabaseValue("inviter/latestVersionCode", 81);
        MainActivity activity = openMainScreen();

        AlertDialog update = waitForDialog(activity.getString(R.string.update_available_msg));
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the store app's package on the store URL and dismisses the
        // prompt.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(activity.getString(R.string.play_store_url), store.getDataString());
        assertFalse(update.isShowing());
    }
}
