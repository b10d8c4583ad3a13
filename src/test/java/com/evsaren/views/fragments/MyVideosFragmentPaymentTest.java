/*
 * Checks the paid path from a previewed draft in My videos to its HD render, driving the real
 * screens against the test server. The card test pays through the drop-in screen, which is started
 * for result. It then checks the next started-for-result intent, which asks for a "final" render.
 * It launches that render and checks that the same draft id ends FINAL and paid, with a 4.99
 * payment mail recorded. The no-network test stops the server only after the list has loaded, so
 * that only the payment start fails.
 */
package com.evsaren.views.fragments;

import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.cardPaid;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.catalogueTemplate;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.deviceInCountry;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.previewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.views.activities.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Paying to create the HD video of a previewed draft from My videos. */
public class MyVideosFragmentPaymentTest extends StandInTestCase {

    /**
     * Set before each test; the server's videos and payment mails are looked up by this id.
     */
    private String userId;

    @Before
    public void signInUser() {
        userId = signIn("ana@example.com");
    }

    @Test
    public void aPaidCardPaymentFromMyVideosRendersTheDraftInHd() throws Exception {
        // The country decides which payment route the Create HD tap takes: card drop-in here, and
        // Paytm for "in" in the second test.
        deviceInCountry("us");
        // Makes the server's billing answer paid, so the card result handed back below completes
        // the payment.
        server.setBillingAnswersPaid(true);
        // Kept so the end of the test can prove that the final render updated this draft instead
        // of adding a new video.
        int videoId = previewed(catalogueTemplate("US-BDAY-PREM-01")).getMobileVideoId();
        Activity main = launch(MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "preview"));
        RecyclerView videos = main.findViewById(R.id.rvVideos);
        // Rows are bound only after the list loads, so clicking before the first view holder
        // exists would fail.
        waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);

        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCreateHdVideo).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        // Answers the started-for-result payment screen with a paid card; the intent it answered
        // must be the drop-in screen.
        assertEquals(DropInActivity.class.getName(), answer(main, Activity.RESULT_OK, cardPaid()).getComponent().getClassName());

        // A successful payment starts a second activity for result, the render screen, which is
        // read here.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent render = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("final", render.getStringExtra("flag"));
        // The first payment mail recorded for the user carries the template's price.
        assertEquals("4.99", server.getPaymentMails(userId).get(0).getAsJsonObject().get("amount").getAsString());
        launch(render);
        // The final render finishes asynchronously, so this polls until the server marks the first
        // video FINAL.
        waitFor(() -> "FINAL".equals(server.getVideos(userId).get(0).get("draft_status").getAsString()));
        JsonObject video = server.getVideos(userId).get(0);
        assertEquals(videoId, video.get("id").getAsInt());
        assertTrue(video.get("isPaid").getAsBoolean());
    }

    @Test
    public void startingAPaytmPaymentWithoutANetworkEndsTheWaitWithTheError() {
        // An India device on a free template takes the Paytm route, per the test name.
        deviceInCountry("in");
        previewed(catalogueTemplate("IN-BDAY-FREE-01"));
        Activity main = launch(MainActivity.getIntentInstance(RuntimeEnvironment.getApplication(), "preview"));
        RecyclerView videos = main.findViewById(R.id.rvVideos);
        waitFor(() -> videos.findViewHolderForAdapterPosition(0) != null);
        // Stopped after the list loaded, so listing works and only the payment request meets no
        // network.
        server.stop();

        videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnCreateHdVideo).performClick();
        // The progress dialog is already showing on return from the click, before the request
        // fails.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> shows(main, "Something went wrong. Please try again."));
        // The failure must dismiss the dialog as well as show the message.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
