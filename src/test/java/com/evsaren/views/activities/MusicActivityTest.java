/*
 * Checks the music chooser with Robolectric's media player answering for the streamed previews.
 * The list loads three tunes, and tapping one whose stream fails shows an error message. Tapping a
 * playable one checks its radio button and starts its preview. Save then returns that tune's
 * relative path and title to the caller as an OK result. The activity runs under an
 * ActivityController so the test can destroy it and see the player reach its end state.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicActivityTest extends StandInTestCase {

    @Test
    public void aTuneTappedIsPreviewedAndSavedBackToTheEditorAndOneThatFailsToStreamSaysSo() {
        // the preview streams from the app's file host; Robolectric's player is told the tune instead
        String preview = CommonHelper.getS3FileUrl("files/music/wedding_bells.mp3");
        // MediaInfo gives this source a 30000 ms duration and no preparation delay, so prepare
        // completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // Registering an IOException makes setting this tune's URL as data source throw, which is
        // the failure the first tap exercises.
        ShadowMediaPlayer.addException(DataSource.toDataSource(CommonHelper.getS3FileUrl("files/music/happy_tune.mp3")), new IOException("unreachable"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener records each player shadow in creation order; the later assertions
        // read the first one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MusicActivity.class)).setup();
        Activity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvMusic);
        // Three rows are expected: child 0 is the tune that fails to stream and child 1 the
        // playable one.
        waitFor(() -> list.getChildCount() == 3);
        // the toolbar, set as the action bar, shows the screen's own title, not the activity label as well
        assertTrue(shows(activity, activity.getString(R.string.choose_music)));
        assertFalse(shows(activity, activity.getString(R.string.app_name)));

        list.getChildAt(0).performClick();
        waitFor(() -> shows(activity, "Something went wrong. Please try again."));
        list.getChildAt(1).performClick();
        settle();
        assertEquals("Wedding Bells", ((TextView) list.getChildAt(1).findViewById(R.id.tvMusicTitle)).getText().toString());
        // A checked radio button and a STARTED player show that one tap both selected the tune and
        // began its preview.
        assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.radioSelect)).isChecked());
        assertEquals(DataSource.toDataSource(preview), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        activity.findViewById(R.id.btnSave).performClick();
        settle(); // lets ButterKnife's click debouncer re-enable clicks for the next test

        assertTrue(activity.isFinishing());
        // After Save the player is only STOPPED. It reaches END once destroy runs below.
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The extra holds the path the preview URL was built from, not the full URL.
        assertEquals("files/music/wedding_bells.mp3", result.getStringExtra("musicUrl"));
        assertEquals("Wedding Bells", result.getStringExtra("musicTitle"));
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
