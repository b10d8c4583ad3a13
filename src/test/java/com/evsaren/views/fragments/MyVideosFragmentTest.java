/*
 * Checks the My videos list: row statuses, the empty state, refresh, play, delete, edit, create
 * HD, view recycling, and share during a download. Each test first creates videos on the test
 * server with render, which calls the render API as the preview screen does for the user in
 * Preferences. Only then does openMyVideos start the app and open the tab, because the list loads
 * on open. Rows are read through rows, row and text, which force a measure and layout at an exact
 * size. The 20000-pixel height lays out every row, so child index equals adapter position while
 * the list sits at the top.
 */
package com.evsaren.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.models.RenderJobResponse;
import com.evsaren.models.RenderRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.restapi.InviterApi;
import com.evsaren.restapi.RenderServices;
import com.evsaren.views.VideoViewActivity;
import com.evsaren.views.activities.EditTemplateActivity;
import com.evsaren.views.activities.EditTemplateActivityV2;
import com.evsaren.views.activities.PreviewFragmentHandlerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class MyVideosFragmentTest extends StandInTestCase {

    /**
     * Id of the user signed in before each test; the play test reads this user's videos from the
     * server.
     */
    private String userId;
    /**
     * Set by openMyVideos; videosFragment and the tests' lookups need it, so openMyVideos must run
     * first.
     */
    private AppCompatActivity main;

    @Before
    public void signedIn() {
        userId = signIn("ana@inviter.example");
        Preferences.getInstance().setMsgShown(true);
    }

    @Test
    public void theListShowsTheUsersOwnVideosWithTheirStatus() throws IOException {
        // The first user's video; after the switch below it must not appear in the list.
        render("US-BDAY-PREM-01", false, true);
        // render reads the user from Preferences, so the following videos belong to this second
        // user.
        signIn("bea@inviter.example");
        render("US-BDAY-PREM-01", false, true);
        render("US-SHOWER-PREM-01", true, true);
        render("US-BDAY-FREE-01", false, false);

        RecyclerView list = openMyVideos(3); // Bea's three, not Ana's

        // The list is newest first: row 0 is the unpolled FREE render (In progress), row 1 the HD
        // SHOWER render (Completed), and row 2 the finished preview (Preview completed).
        assertEquals("In progress", text(list, 0, R.id.tvStatusValue));
        assertEquals("Completed", text(list, 1, R.id.tvStatusValue));
        assertEquals("Preview completed", text(list, 2, R.id.tvStatusValue));
    }

    @Test
    public void withoutVideosItShowsNoVideoAndBrowseOpensTheTemplates() {
        // With 0 the helper skips its wait, since an empty list and one not yet loaded look alike;
        // the test waits for the no-video layout instead.
        openMyVideos(0);
        View noVideo = main.findViewById(R.id.layoutNoVideo);
        waitFor(() -> noVideo.getVisibility() == View.VISIBLE);
        assertEquals("You have not created any video yet.", ((TextView) main.findViewById(R.id.tvNoVideoDesc)).getText().toString());

        main.findViewById(R.id.btnBrowseTemplate).performClick();
        // Lets the fragment transaction started by the click commit before the container is
        // inspected.
        settle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container) instanceof CategoriesFragmentHandlerFragment);
    }

    @Test
    public void pullToRefreshShowsANewVideo() throws IOException {
        render("US-BDAY-PREM-01", true, true);
        render("US-BDAY-PREM-01", true, true);
        RecyclerView list = openMyVideos(2);
        // A 300-pixel-high list that is scrolled 200 pixels down, so the refresh can be checked
        // for keeping that offset.
        layOut(list, 300);
        list.scrollBy(0, 200); // the user scrolled down
        render("US-SHOWER-PREM-01", true, true);

        // Called directly as a swipe-to-refresh would; the newer video is already on the server.
        videosFragment().onRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layOut(list, 300);
        // Checked before rows, because rows re-lays out the list 20000 pixels high, which changes
        // the scroll offset.
        assertEquals(200, list.computeVerticalScrollOffset());
        waitFor(() -> rows(list) == 3);
    }

    @Test
    public void playOpensTheVideoScreen() throws IOException {
        int id = render("US-BDAY-PREM-01", true, true);
        RecyclerView list = openMyVideos(1);

        // The thumbnail tap starts the player with the row's Template and the isMyVideo flag.
        row(list, 0).findViewById(R.id.layoutThumbnail).performClick();

        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(id, ((Template) play.getSerializableExtra("video")).getId());
        assertTrue(play.getBooleanExtra("isMyVideo", false));
        // Launching that intent plays media whose URI ends with the server's video path for this
        // user.
        StyledPlayerView player = launch(play).findViewById(R.id.exoplayer);
        assertTrue(player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .endsWith(server.getVideos(userId).get(0).get("video").getAsString()));
    }

    @Test
    public void deleteAsksThenDeletesOnTheServerAndReloads() throws IOException {
        render("US-BDAY-PREM-01", false, true);
        RecyclerView list = openMyVideos(1);

        row(list, 0).findViewById(R.id.btnDeleteVideo).performClick();
        // The confirmation is the latest dialog shown; deletion happens only after its positive
        // button.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this video?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The no-video layout appearing shows that the list was reloaded after the server delete.
        waitFor(() -> main.findViewById(R.id.layoutNoVideo).getVisibility() == View.VISIBLE);
        assertTrue(shows(main.getWindow().getDecorView(), "Video deleted."));
        assertTrue(server.getVideos(userId).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editOpensTheEditorOfTheTemplatesVersion() throws IOException {
        int v1 = render("US-BDAY-PREM-01", false, true);
        int v2 = render("US-SHOWER-SLIDES-01", false, true);
        RecyclerView list = openMyVideos(2);

        // Newest first, so row 0 is the SLIDES template, which opens the V2 editor, and row 1
        // opens the older editor.
        row(list, 0).findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditTemplateActivityV2.class.getName(), edit.getComponent().getClassName());
        assertEquals(v2, ((Template) edit.getSerializableExtra("template")).getMobileVideoId());
        assertTrue(edit.getBooleanExtra("isEdit", false));

        row(list, 1).findViewById(R.id.btnEdit).performClick();
        edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditTemplateActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(v1, ((Template) edit.getSerializableExtra("template")).getMobileVideoId());
        assertTrue(edit.getBooleanExtra("isEdit", false));
    }

    @Test
    public void createHdGoesToPaymentAndCreateWithLogoToTheFinalRender() throws IOException {
        render("US-BDAY-FREE-01", false, true);
        RecyclerView list = openMyVideos(1);

        // The with-logo button skips payment and starts the final render directly, flagged
        // withLogo.
        row(list, 0).findViewById(R.id.btnCreateHdVideoWithLogo).performClick();
        Intent render = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewFragmentHandlerActivity.class.getName(), render.getComponent().getClassName());
        assertEquals("final", render.getStringExtra("flag"));
        assertTrue(render.getBooleanExtra("withLogo", false));

        row(list, 0).findViewById(R.id.btnCreateHdVideo).performClick();
        // The without-logo path reaches payment asynchronously, so this waits for the started
        // drop-in screen.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent payment = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.braintreepayments.api.dropin.DropInActivity", payment.getComponent().getClassName());
    }

    @Test
    public void aRowThatShowedAVideoInProgressShowsACompletedOneWithItsButtonsEnabled() throws IOException {
        for (int i = 0; i < 5; i++) render("US-BDAY-PREM-01", true, true);
        // Unpolled and newest, so row 0 is in progress and its download button starts disabled.
        render("US-BDAY-PREM-01", true, false); // newest first: the first row is in progress
        RecyclerView list = openMyVideos(6);
        View first = row(list, 0);
        assertFalse(first.findViewById(R.id.btnDownload).isEnabled());

        // a list one row high: scrolling down binds the first row's view to a completed video
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(first.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, first.getHeight());
        // Scrolls one row height at a time, at most six times for the six videos, until the first
        // view is recycled onto a later position.
        for (int i = 0; i < 6 && list.getChildAdapterPosition(first) <= 0; i++) list.scrollBy(0, first.getHeight());
        assertTrue(list.getChildAdapterPosition(first) > 0);
        // The recycled view must drop the in-progress state: status text, enabled download and
        // share, and full alpha on share.
        assertEquals("Completed", ((TextView) first.findViewById(R.id.tvStatusValue)).getText().toString());
        assertTrue(first.findViewById(R.id.btnDownload).isEnabled() && first.findViewById(R.id.btnShare).isEnabled());
        assertEquals(1f, first.findViewById(R.id.btnShare).getAlpha(), 0f);
    }

    @Test
    public void shareOnOneVideoWhileDownloadOfAnotherRunsSharesTheFirst() throws IOException {
        // Granted up front so that neither share nor download stops at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        render("US-BDAY-PREM-01", true, true);
        // Rendered last, so it is row 0, the row whose share is tapped.
        int shared = render("US-SHOWER-PREM-01", true, true);
        RecyclerView list = openMyVideos(2);

        row(list, 0).findViewById(R.id.btnShare).performClick();
        // Download on the other row starts while the share is still running; the share must still
        // send its own video.
        row(list, 1).findViewById(R.id.btnDownload).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started activity is a chooser, and the send intent it wraps is read from
        // EXTRA_INTENT.
        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("inviter" + shared + ".mp4"));
    }

    /** Renders a catalogue template for the signed-in user through the render API, as the preview screen does. */
    private int render(String code, boolean hd, boolean finish) throws IOException {
        RenderServices api = InviterApi.getInstance().getRenderServiceInstance();
        // Looks the code up in the US catalogue and takes the first template returned.
        Template template = api.getTemplateByCode("US", code).execute().body().get(0);
        // The definition is a JSON string; its resources go into the render request.
        TemplateDefinition definition = CommonHelper.getGsonInstance().fromJson(template.getDefinition(), TemplateDefinition.class);
        RenderRequest request = RenderRequest.newInstance(code, String.valueOf(template.getDuration()), Preferences.getInstance().getUserEmail(),
                Preferences.getInstance().getUserId(), definition.getResources(), template.getType(), template.getCategoryName(), template.getId());
        // hd selects finalRender with true, otherwise initRender, the preview render.
        RenderJobResponse job = (hd ? api.finalRender(request, true) : api.initRender(request)).execute().body();
        // With finish the task status is polled twice; without it the job is left unpolled, which
        // the list shows as In progress.
        for (int poll = 0; finish && poll < 2; poll++) api.getTaskStatus(job.getTaskid()).execute();
        return job.getMobileVideoID();
    }

    /** Starts the app and taps the My videos tab; answers the list once it holds that many videos. */
    private RecyclerView openMyVideos(int videos) {
        main = (AppCompatActivity) startFromLauncher();
        main.findViewById(R.id.layoutNavMyVideos).performClick();
        settle();
        RecyclerView list = main.findViewById(R.id.rvVideos);
        assertNotNull(list);
        // The wait needs a positive count; with 0 the caller must wait for its own condition.
        if (videos > 0) waitFor(() -> rows(list) == videos);
        return list;
    }

    private MyVideosFragment videosFragment() {
        return (MyVideosFragment) main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
    }

    private static int rows(RecyclerView list) {
        // 20000 pixels high, so every row is laid out and the child count equals the rows loaded.
        layOut(list, 20000);
        return list.getChildCount();
    }

    private static void layOut(RecyclerView list, int height) {
        // Exact width and height make the layout independent of the test window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    private static View row(RecyclerView list, int position) {
        // Lays out all rows first; getChildAt(position) is the adapter position only while the
        // list is scrolled to the top.
        rows(list);
        return list.getChildAt(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
