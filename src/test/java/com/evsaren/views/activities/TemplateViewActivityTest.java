/*
 * Checks the template detail screen with templates taken from the server's catalogue: its title,
 * sale price, original price and offer text, the preview video, the play icon handing off to the
 * video screen, the contact dialog's three choices, and the edit button choosing between two
 * editors. template is public and static, so other test classes can call it too. view launches the
 * screen for a template, and nextStarted reads, one at a time, the activities it starts.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.Template;
import com.evsaren.restapi.InviterApi;
import com.evsaren.views.VideoViewActivity;
import com.evsaren.views.fragments.ChatWithUsDialogFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

public class TemplateViewActivityTest extends StandInTestCase {

    /** A template of the catalogue as the template lists get it from the stand-in. */
    public static Template template(String country, String code) {
        // The list is fetched synchronously and the first entry with the code wins. An unknown
        // code or an I/O failure becomes an AssertionError, so the calling test fails at the
        // lookup.
        try {
            for (Template t : InviterApi.getInstance().getRenderServiceInstance().getTemplates(country).execute().body()) {
                if (t.getCode().equals(code)) return t;
            }
            throw new AssertionError("no template " + code);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches TemplateViewActivity with the intent the activity itself builds for the template.
     */
    private static Activity view(Template template) {
        return launch(TemplateViewActivity.getIntentInstance(RuntimeEnvironment.getApplication(), template));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Removes and returns the oldest started intent not yet read, or null when none is left.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void showsTheTemplateItsPriceAndSaleAndPlaysItsVideo() {
        Template premium = template("US", "US-BDAY-PREM-01");
        Activity activity = view(premium);

        assertEquals("Golden Birthday", text(activity, R.id.tvTemplateTitle));
        // The premium template is on sale: $ 4.99 now against $ 9.99 before, with the offer text
        // shown.
        assertEquals("$ 4.99", text(activity, R.id.tvTemplatePrice));
        assertEquals("$ 9.99", text(activity, R.id.tvTemplateOriginalPrice));
        assertEquals("Half price this month", text(activity, R.id.tvTemplateOfferDetails));
        assertTrue(activity.findViewById(R.id.tvTemplateOfferDetails).isShown());
        StyledPlayerView player = activity.findViewById(R.id.exoplayer);
        // The player holds the template's own video URL and is set to play as soon as it can.
        assertEquals(premium.getVideo(), player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        assertTrue(player.getPlayer().getPlayWhenReady());

        // A free template shows Free and hides both the offer line and the original price.
        Activity free = view(template("US", "US-BDAY-FREE-01"));
        assertEquals("Free", text(free, R.id.tvTemplatePrice));
        assertFalse(free.findViewById(R.id.tvTemplateOfferDetails).isShown());
        assertFalse(free.findViewById(R.id.tvTemplateOriginalPrice).isShown());
    }

    @Test
    public void playOpensTheVideoScreenAndThePreviewPlaysAgainOnReturn() {
        Template premium = template("US", "US-BDAY-PREM-01");
        // Built through an ActivityController rather than view, so the test can drive its
        // lifecycle after leaving for the video screen.
        ActivityController<TemplateViewActivity> controller = Robolectric.buildActivity(TemplateViewActivity.class,
                TemplateViewActivity.getIntentInstance(RuntimeEnvironment.getApplication(), premium)).setup();
        Activity activity = controller.get();

        click(activity.findViewById(R.id.iconPlay));

        Intent video = nextStarted();
        assertEquals(VideoViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("US-BDAY-PREM-01", ((Template) video.getSerializableExtra("video")).getCode());
        // The default is true, so the assertion also fails when the extra is missing.
        assertFalse(video.getBooleanExtra("isMyVideo", true));

        // Going to the background and back must set the preview up again with the same video.
        controller.pause().stop().start().resume();
        StyledPlayerView player = activity.findViewById(R.id.exoplayer);
        assertEquals(premium.getVideo(), player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // the stand-in's placeholder movie is empty: once loaded it has played to its end
        waitFor(() -> player.getPlayer().getPlaybackState() == Player.STATE_ENDED);
    }

    @Test
    public void contactOffersChatWhatsAppAndCancel() {
        // Registering the WhatsApp package gives the WhatsApp choice an app to open.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        AppCompatActivity activity = (AppCompatActivity) view(template("US", "US-WED-EXCL-01"));
        // This exclusive template shows no edit button.
        assertFalse(activity.findViewById(R.id.btnEdit).isShown());

        tapInContactDialog(activity, R.id.btnChatWithUs);
        // Chat opens CrispFragmentHandlerActivity, WhatsApp starts an intent aimed at that
        // package, and cancel starts nothing.
        assertEquals(CrispFragmentHandlerActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapInContactDialog(activity, R.id.btnWhatsAppChat);
        assertEquals("com.whatsapp", nextStarted().getPackage());
        tapInContactDialog(activity, R.id.imgCancel);
        assertNull(nextStarted());
    }

    /** Opens the contact dialog, taps the button and checks that the dialog is gone. */
    private static void tapInContactDialog(AppCompatActivity activity, int button) {
        // The dialog is found by the tag the screen shows it under, and it is opened afresh before
        // each tap.
        click(activity.findViewById(R.id.btnContact));
        ChatWithUsDialogFragment dialog = (ChatWithUsDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_tag");
        assertTrue(dialog.getDialog().isShowing());
        click(dialog.getView().findViewById(button));
        // A dismissed DialogFragment may already have dropped its dialog, so null counts as gone.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    @Test
    public void editOpensTheSlideEditorForAVersion2DefinitionElseTheEditor() {
        // The slides template opens EditTemplateActivityV2, whose Template extra must carry the
        // catalogue entry's id as its template id.
        Template slides = template("US", "US-SHOWER-SLIDES-01");
        click(view(slides).findViewById(R.id.btnEdit));
        Intent edit = nextStarted();
        assertEquals(EditTemplateActivityV2.class.getName(), edit.getComponent().getClassName());
        assertEquals(slides.getId(), ((Template) edit.getSerializableExtra("template")).getTemplateId());

        // The free birthday template opens EditTemplateActivity instead.
        click(view(template("US", "US-BDAY-FREE-01")).findViewById(R.id.btnEdit));
        assertEquals(EditTemplateActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
