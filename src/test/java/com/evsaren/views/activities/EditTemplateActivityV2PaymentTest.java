package com.evsaren.views.activities;

import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.cardPaid;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.catalogueTemplate;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.deviceInCountry;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.previewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;

import com.evsaren.R;
import com.evsaren.StandInTestCase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paying for the HD video from the slides editor. */
public class EditTemplateActivityV2PaymentTest extends StandInTestCase {

    private String userId;

    @Before
    public void signInUser() {
        userId = signIn("ana@example.com");
    }

    /**
     * The server's billing is not set to answer paid here, so the card nonce from the drop-in is
     * refused.
     */
    @Test
    public void anUnpaidCardPaymentFromTheSlidesEditorShowsTheErrorAndRendersNothing() throws Exception {
        deviceInCountry("us");
        Activity editor = launch(EditTemplateActivityV2.getIntentInstance(RuntimeEnvironment.getApplication(),
                previewed(catalogueTemplate("US-SHOWER-SLIDES-01")), true));
        settle();

        Button pay = editor.findViewById(R.id.btnFinalRender);
        assertEquals("Pay $ 7.99 and create HD video", pay.getText().toString());
        pay.performClick();
        answer(editor, Activity.RESULT_OK, cardPaid());

        waitFor(() -> shows(editor, "Payment failed."));
        settle();
        // After a failed payment no render screen is started.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());
        // The preview video stays a draft, and no payment mail goes out.
        assertEquals("DRAFT", server.getVideos(userId).get(0).get("draft_status").getAsString());
        assertEquals(0, server.getPaymentMails(userId).size());
    }
}
