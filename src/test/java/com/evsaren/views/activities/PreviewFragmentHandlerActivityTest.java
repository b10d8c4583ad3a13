/*
 * Runs the render screen, launched as the editors launch it, through its preview and HD paths
 * against the server object. The cases are a finished preview that survives recreation and plays,
 * a light preview in a WebView, a failed render and a refused second preview, and card and Paytm
 * payments. The rest are a free HD render with its dialog, leaving before the job is added, and
 * download and share of the HD file. The helpers build inputs in the order the app needs them:
 * deviceInCountry fixes the country, catalogueTemplate fetches a template for it, previewed
 * renders its preview, and renderIntent fetches payment tokens and builds the launch intent.
 * Results are read back from the server as the signed-in user's videos, statuses and payment
 * mails.
 */
package com.evsaren.views.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.CardNonce;
import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.models.RenderJobResponse;
import com.evsaren.models.RenderRequest;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateDefinition;
import com.evsaren.paytm.PaymentActivity;
import com.evsaren.restapi.InviterApi;
import com.evsaren.restapi.RenderServices;
import com.evsaren.views.fragments.FinalRenderSuccessFragment;
import com.evsaren.views.fragments.PreviewSuccessFragment;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Preview and HD renders, their payment, download and share, from the render screen the editors start. */
public class PreviewFragmentHandlerActivityTest extends StandInTestCase {

    /**
     * Set by signIn before each test; every lookup of videos and payment mails on the server is
     * keyed by it.
     */
    private String userId;

    @Before
    public void signInUser() {
        userId = signIn("ana@example.com");
    }

    @Test
    public void aFinishedPreviewPlaysAfterTheScreenTurnsAndContinueEditingReturnsItsVideoToTheEditor() {
        deviceInCountry("us");
        // With renders finishing at once, the screen reaches the preview result without waiting on
        // a pending job.
        server.setRendersFinishAtOnce(true);
        ActivityController<PreviewFragmentHandlerActivity> controller = Robolectric.buildActivity(PreviewFragmentHandlerActivity.class,
                renderIntent("preview", catalogueTemplate("US-BDAY-PREM-01"), false)).setup();
        waitFor(() -> shownFragment(controller.get()) instanceof PreviewSuccessFragment);
        // The back-stack depth is taken before recreation to confirm the rebuilt screen restores
        // the same fragment without pushing another entry.
        int entries = controller.get().getSupportFragmentManager().getBackStackEntryCount();

        // recreate destroys and rebuilds the activity as a configuration change does. The single
        // server video afterwards shows no second render was started.
        Activity activity = controller.recreate().get();
        settle();
        assertTrue(shownFragment(activity) instanceof PreviewSuccessFragment);
        assertEquals(entries, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, server.getVideos(userId).size());
        // The thumbnail counts as loaded once the ImageView holds a BitmapDrawable.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imgThumbNail)).getDrawable() instanceof BitmapDrawable);
        StyledPlayerView player = activity.findViewById(R.id.exoplayer);
        assertFalse(player.getPlayer().getPlayWhenReady());
        // No URL in the WebView means this preview plays through the ExoPlayer view, not the
        // light-video path.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.wvPreviewVideo)).getLastLoadedUrl());
        click(activity, R.id.iconPlay);
        assertTrue(player.isShown());
        // The expected URI joins the local host, the server's port and the video path the server
        // stored for this user.
        String served = "http://localhost:" + port() + "/" + server.getVideos(userId).get(0).get("video").getAsString();
        assertEquals(Uri.parse(served), player.getPlayer().getCurrentMediaItem().localConfiguration.uri);
        assertTrue(player.getPlayer().getPlayWhenReady());
        // Pausing clears playWhenReady and resuming sets it again, so playback follows the
        // activity lifecycle.
        controller.pause();
        assertFalse(player.getPlayer().getPlayWhenReady());
        controller.resume();
        assertTrue(player.getPlayer().getPlayWhenReady());
        activity.findViewById(R.id.btnContinueEditing).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getIntExtra defaults to 0, so a missing extra fails unless the server's id is itself 0.
        assertEquals(server.getVideos(userId).get(0).get("id").getAsInt(), shadowOf(activity).getResultIntent().getIntExtra("mobileVideoId", 0));
        assertEquals("SUCCESS", server.getVideos(userId).get(0).get("status").getAsString());
    }

    @Test
    public void aLightPreviewShowsItsVideoOnPlayAndKeepsItAfterAPause() {
        deviceInCountry("us");
        ActivityController<PreviewFragmentHandlerActivity> screen = Robolectric.buildActivity(PreviewFragmentHandlerActivity.class,
                renderIntent("preview", catalogueTemplate("US-BDAY-PREM-01"), false)).setup();
        // as the progress screen hands it on when the render server answers a light video
        screen.get().onFragmentInteraction(PreviewSuccessFragment.newInstance(7, "light/7.mp4", "premium", "US", "4.99"));
        waitFor(() -> shownFragment(screen.get()) instanceof PreviewSuccessFragment);

        click(screen.get(), R.id.iconPlay);
        WebView video = screen.get().findViewById(R.id.wvPreviewVideo);
        assertTrue(video.isShown());
        // The loaded URL is that relative path appended to the video host.
        assertEquals("https://videos.example/light/7.mp4", shadowOf(video).getLastLoadedUrl());
        screen.pause().resume();
        // A pause and resume must not destroy the WebView, so the light video stays loaded.
        assertFalse(shadowOf(video).wasDestroyCalled());
    }

    @Test
    public void aFailedPreviewShowsTheErrorAndReturnsToTheEditorAndASecondPendingPreviewIsRefused() {
        deviceInCountry("us");
        server.setRendersFinishAtOnce(true);
        // Only the next render fails, so the later launches in this test render normally.
        server.failNextRender();
        Activity failed = launch(renderIntent("preview", catalogueTemplate("US-BDAY-PREM-01"), false));

        // The failed screen finishes on its own, and its result still carries the failed video's
        // id.
        waitFor(failed::isFinishing);
        assertTrue(shows(failed, "Video generation failed."));
        assertEquals(server.getVideos(userId).get(0).get("id").getAsInt(), shadowOf(failed).getResultIntent().getIntExtra("mobileVideoId", 0));

        // Turning instant completion off leaves the next preview pending, which the refusal below
        // depends on.
        server.setRendersFinishAtOnce(false);
        launch(renderIntent("preview", catalogueTemplate("US-BDAY-PREM-01"), false));
        // Two videos are expected: the failed one and the pending one.
        waitFor(() -> server.getVideos(userId).size() == 2);
        Activity second = launch(renderIntent("preview", catalogueTemplate("US-SHOWER-PREM-01"), false));

        waitFor(() -> shows(second, "A preview is already being generated."));
        assertEquals(2, server.getVideos(userId).size());
        // The refused launch added no video. Idling five seconds of main-looper time lets the
        // screen finish with RESULT_OK after its message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
    }

    @Test
    public void payingByCardFromThePreviewRendersTheHdVideo() throws Exception {
        deviceInCountry("us");
        server.setRendersFinishAtOnce(true);
        // Billing answering paid is what lets the card payment lead to a paid HD render.
        server.setBillingAnswersPaid(true);
        AppCompatActivity activity = (AppCompatActivity) launch(renderIntent("preview", catalogueTemplate("US-BDAY-PREM-01"), false));
        waitFor(() -> shownFragment(activity) instanceof PreviewSuccessFragment);

        activity.findViewById(R.id.btnFinalRender).performClick();
        // The DropInResult built by cardPaid is fed back with RESULT_OK as the card payment's
        // outcome.
        answer(activity, Activity.RESULT_OK, cardPaid());

        waitFor(() -> shownFragment(activity) instanceof FinalRenderSuccessFragment);
        // The same video moves from preview to FINAL and is marked paid, and the first payment
        // mail records the template's price.
        JsonObject video = server.getVideos(userId).get(0);
        assertEquals("FINAL", video.get("draft_status").getAsString());
        assertTrue(video.get("isPaid").getAsBoolean());
        assertEquals("4.99", server.getPaymentMails(userId).get(0).getAsJsonObject().get("amount").getAsString());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // getNextStartedActivity consumes intents in start order, MainActivity first and then the
        // store intent, so these two reads must stay in this order.
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.play_store_url), shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnpaidPaytmPaymentFromThePreviewShowsTheErrorAndRendersNothing() {
        // With the network country "in" the final-render button starts PaymentActivity for a
        // result.
        deviceInCountry("in");
        server.setRendersFinishAtOnce(true);
        AppCompatActivity activity = (AppCompatActivity) launch(renderIntent("preview", catalogueTemplate("IN-BDAY-FREE-01"), false));
        waitFor(() -> shownFragment(activity) instanceof PreviewSuccessFragment);

        activity.findViewById(R.id.btnFinalRender).performClick();
        // peek reads the started-for-result intent without consuming it.
        Intent paytm = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), paytm.getComponent().getClassName());
        assertEquals("199.0", paytm.getStringExtra("amount"));
        // The payment screen is launched from that intent, and its own result code and data are
        // fed back. Billing was not set to answer paid, so the video stays a DRAFT on the preview
        // fragment.
        Activity payment = launch(paytm);
        answer(activity, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        waitFor(() -> shows(activity, "Payment failed."));
        assertTrue(shownFragment(activity) instanceof PreviewSuccessFragment);
        assertEquals("DRAFT", server.getVideos(userId).get(0).get("draft_status").getAsString());
    }

    @Test
    public void aFreeVideoWithTheLogoRendersInHdAndRateLaterLeadsToMyVideos() {
        deviceInCountry("us");
        // The "final" flag with a previewed free template and the logo on starts the HD render
        // directly.
        Activity activity = launch(renderIntent("final", previewed(catalogueTemplate("US-BDAY-FREE-01")), true));

        // A dialog shows while the render runs, and by then the video is already FINAL and unpaid.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("FINAL", server.getVideos(userId).get(0).get("draft_status").getAsString());
        assertFalse(server.getVideos(userId).get(0).get("isPaid").getAsBoolean());
        // Fifteen seconds of main-looper time let delayed work run before the HD result fragment
        // is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> shownFragment(activity) instanceof FinalRenderSuccessFragment);
        String served = "http://localhost:" + port() + "/" + server.getVideos(userId).get(0).get("video").getAsString();
        assertEquals(Uri.parse(served), ((StyledPlayerView) activity.findViewById(R.id.exoplayer)).getPlayer().getCurrentMediaItem().localConfiguration.uri);
        // The HD player is loaded with the served video but does not start playing by itself.
        assertFalse(((StyledPlayerView) activity.findViewById(R.id.exoplayer)).getPlayer().getPlayWhenReady());
        waitFor(() -> ((ImageView) activity.findViewById(R.id.imgThumbNail)).getDrawable() != null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The negative button starts MainActivity with "from" set to "preview".
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("preview", next.getStringExtra("from"));
    }

    @Test
    public void leavingTheHdRenderBeforeItsJobIsAddedShowsNoRateDialog() {
        deviceInCountry("us");
        Intent intent = renderIntent("final", previewed(catalogueTemplate("US-BDAY-FREE-01")), true);
        Activity activity;
        synchronized (server) { // the server answers only after the user left
            activity = launch(intent);
            click(activity, R.id.btnContinue);
        }

        // Once the lock is released the job is processed. After the video turns FINAL, settle runs
        // leftover callbacks, and the finishing screen must not have opened a dialog.
        waitFor(() -> "FINAL".equals(server.getVideos(userId).get(0).get("draft_status").getAsString()));
        settle();
        assertTrue(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHdVideoDownloadsToDownloadsInviterVideosAndIsSharedAsAVideo() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Write permission is granted before launch so the download can write to shared storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        deviceInCountry("us");
        Template template = previewed(catalogueTemplate("US-BDAY-FREE-01"));
        Activity activity = launch(renderIntent("final", template, true));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> shownFragment(activity) instanceof FinalRenderSuccessFragment);

        activity.findViewById(R.id.btnDownload).performClick();
        waitFor(() -> shows(activity, "Download completed."));
        // The file lands in the public Downloads directory under Inviter/Videos, named inviter
        // plus the mobile video id plus .mp4; for example, id 12 gives inviter12.mp4.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Inviter/Videos/inviter" + template.getMobileVideoId() + ".mp4");
        String served = "http://localhost:" + port() + "/" + server.getVideos(userId).get(0).get("video").getAsString();
        try (InputStream in = new URL(served).openStream()) {
            // Byte-for-byte equality with the served file shows the whole video was saved.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }

        activity.findViewById(R.id.btnShare).performClick();
        // Share starts a chooser that wraps an ACTION_SEND of type video/mp4.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI with a read grant, and reading it through the content
        // resolver must give the saved file's bytes.
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }

    // ---- helpers ----

    /** The device's network country, as CommonHelper reads it (TelephonyManager's network country ISO). */
    public static void deviceInCountry(String iso) {
        // Must run before catalogueTemplate or any launch, because catalogueTemplate derives the
        // server country code from this value; each test calls it first.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setNetworkCountryIso(iso);
    }

    /** A template of the device country's catalogue, as the template screen hands it to the editors. */
    public static Template catalogueTemplate(String code) {
        try {
            // The catalogue is queried with the server country code derived from the device. The
            // first match is taken, so an empty list throws IndexOutOfBoundsException.
            Template template = InviterApi.getInstance().getRenderServiceInstance()
                    .getTemplateByCode(CommonHelper.getCountryCodeForServer(RuntimeEnvironment.getApplication()), code).execute().body().get(0);
            // The id is copied into templateId, which previewed passes on in its render request.
            template.setTemplateId(template.getId());
            return template;
        } catch (IOException e) {
            // IOException becomes AssertionError, so a server failure fails the test without a
            // throws clause on each caller.
            throw new AssertionError(e);
        }
    }

    /** The template after the user's preview of it was rendered (the editor keeps its mobileVideoId). */
    public static Template previewed(Template template) {
        try {
            RenderServices render = InviterApi.getInstance().getRenderServiceInstance();
            // The duration is made a string by concatenation. Resources come from the parsed
            // definition and the user from stored preferences, so signIn must already have run.
            RenderJobResponse job = render.initRender(RenderRequest.newInstance(template.getCode(), "" + template.getDuration(),
                    Preferences.getInstance().getUserEmail(), Preferences.getInstance().getUserId(), definition(template).getResources(),
                    template.getType(), template.getCategoryName(), template.getTemplateId())).execute().body();
            // The job's status is fetched twice before its mobile video id is recorded; the HD
            // tests launch with that id.
            render.getTaskStatus(job.getTaskid()).execute();
            render.getTaskStatus(job.getTaskid()).execute();
            template.setMobileVideoId(job.getMobileVideoID());
            return template;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The render screen as the editors start it (EditTemplateActivity.dispatchPreviewActivity): the template's
     * definition, and the Paytm checksum, order id and Braintree client token the editor fetched when it opened.
     */
    public static Intent renderIntent(String flag, Template template, boolean withLogo) {
        try {
            // The order id is the template code, an underscore and a fixed number, for example
            // US-BDAY-FREE-01_14321.
            String orderId = template.getCode() + "_" + 14321;
            // A template typed free, in any letter case, takes its price from its premium
            // reference. Other types, including a null type, use their own price.
            String amount = String.valueOf("free".equalsIgnoreCase(template.getType())
                    ? template.getPremiumTemplateReference().getAppPrice() : template.getAppPrice());
            // The order id appears both as an argument and in the callback URL, so the two always
            // match.
            String checkSum = InviterApi.getInstance().getServiceInstance().getCheckSumValue("YOUR_PAYTM_MID", orderId,
                    Preferences.getInstance().getUserId(), "Retail", "WAP", amount, "APPPROD",
                    "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId).execute().body().getCHECKSUMHASH();
            // The Braintree client token comes back as a plain string from the string-response
            // service.
            String clientToken = InviterApi.getInstance().getServiceInstanceForStringResponse().getBrainTreeClientToken().execute().body();
            return PreviewFragmentHandlerActivity.getIntentInstance(RuntimeEnvironment.getApplication(), flag, template,
                    definition(template), checkSum, orderId, clientToken, false, withLogo);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static TemplateDefinition definition(Template template) {
        // Parses the template's definition JSON into a TemplateDefinition with the app's Gson
        // instance.
        return CommonHelper.getGsonInstance().fromJson(template.getDefinition(), TemplateDefinition.class);
    }

    /** What Braintree's drop-in hands back when the user paid by card: a DropInResult holding the card's nonce. */
    public static Intent cardPaid() throws Exception {
        CardNonce nonce = CardNonce.fromJson("{\"creditCards\":[{\"nonce\":\"tokencc_bf_card_paid\",\"description\":\"ending in 11\","
                + "\"details\":{\"lastTwo\":\"11\",\"lastFour\":\"1111\",\"cardType\":\"Visa\"}}]}");
        Parcel parcel = Parcel.obtain();
        // These writes must follow, in type and order, what DropInResult.CREATOR reads back, and
        // setDataPosition(0) rewinds so reading starts at the first write.
        parcel.writeInt(-1);
        parcel.writeParcelable(nonce, 0);
        parcel.writeString(null);
        parcel.setDataPosition(0);
        DropInResult result = DropInResult.CREATOR.createFromParcel(parcel);
        // Recycled only after createFromParcel has read the result out of it.
        parcel.recycle();
        return new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result);
    }

    public static Fragment shownFragment(Activity activity) {
        // The cast to AppCompatActivity reaches the support fragment manager, so a plain Activity
        // throws ClassCastException. The result is null when the container holds no fragment.
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.layoutFragmentContainer);
    }
}
