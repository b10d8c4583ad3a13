package com.evsaren.views;

import static com.evsaren.views.activities.TemplateViewActivityTest.template;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;
import com.evsaren.models.RenderRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.restapi.RenderServices;
import com.evsaren.restapi.InviterApi;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

public class VideoViewActivityTest extends StandInTestCase {

    /**
     * Looks the player up on every call instead of keeping it. Checks made after the lifecycle
     * round trip then see whatever player the view holds at that point.
     */
    private static Player player(Activity activity) {
        return ((StyledPlayerView) activity.findViewById(R.id.exoplayer)).getPlayer();
    }

    /** A finished HD video of the template in the signed-in user's "my videos", as the stand-in lists it. */
    private static Template myVideoOf(Template template, String email, String userId) throws IOException {
        RenderServices render = InviterApi.getInstance().getRenderServiceInstance();
        // The template's definition is a JSON string. Its resources go into the render request
        // together with the template's code, duration, type, category and id.
        TemplateDefinition definition = CommonHelper.getGsonInstance().fromJson(template.getDefinition(), TemplateDefinition.class);
        RenderRequest request = RenderRequest.newInstance(template.getCode(), String.valueOf(template.getDuration()), email, userId,
                definition.getResources(), template.getType(), template.getCategoryName(), template.getId());
        // The render returns a task id, which the two status calls below poll.
        String taskId = render.finalRender(request, true).execute().body().getTaskid();
        render.getTaskStatus(taskId).execute(); // the stand-in answers PENDING to the first poll, SUCCESS to the next
        assertEquals("SUCCESS", render.getTaskStatus(taskId).execute().body().getStatus());
        // The first listed video is taken. The user signed up on a fresh server for this test and
        // has rendered only this one.
        return render.getMyVideos().execute().body().get(0);
    }

    @Test
    public void aTemplateVideoPlaysInLandscapeAndAgainWhenTheUserComesBack() {
        Template template = template("US", "US-BDAY-PREM-01");

        // Built through a controller instead of launch, so the test can drive pause, stop, start
        // and resume itself.
        ActivityController<VideoViewActivity> controller = Robolectric.buildActivity(VideoViewActivity.class,
                VideoViewActivity.getIntentInstance(RuntimeEnvironment.getApplication(), template, false)).setup();
        Activity activity = controller.get();

        assertEquals(template.getYoutubeUrl(), player(activity).getCurrentMediaItem().localConfiguration.uri.toString());
        // the stand-in's placeholder movie is empty: once loaded it has played to its end
        waitFor(() -> player(activity).getPlaybackState() == Player.STATE_ENDED);
        assertNull(player(activity).getPlayerError());
        // The template form of the screen asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // After the full lifecycle round trip, the same address is loaded again and plays to its
        // end a second time.
        controller.pause().stop().start().resume();
        assertEquals(template.getYoutubeUrl(), player(activity).getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player(activity).getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    public void aVideoGivenByItsAddressPlaysInTheOrientationAsked() {
        String address = template("US", "US-BDAY-PREM-01").getYoutubeUrl();

        // The orientation code "H" gives landscape, as the check below expects.
        Activity activity = launch(VideoViewActivity.getIntentInstance(RuntimeEnvironment.getApplication(), address, "H"));

        assertEquals(address, player(activity).getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player(activity).getPlaybackState() == Player.STATE_ENDED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void oneOfMyVideosPlaysFromItsStoredFile() throws IOException {
        String userId = signIn("ana@example.com");
        Template video = myVideoOf(template("US", "US-BDAY-PREM-01"), "ana@example.com", userId);

        Activity activity = launch(VideoViewActivity.getIntentInstance(RuntimeEnvironment.getApplication(), video, true));

        // the stored file's URL as CommonHelper.getS3FileUrl makes it (its host is still a placeholder)
        assertEquals(CommonHelper.getS3FileUrl(video.getVideo()), player(activity).getCurrentMediaItem().localConfiguration.uri.toString());
    }
}
