/*
 * Drives the one-grid editor's pay button through the payment screen on a device set to India, and
 * checks the charged amount, the render request that follows and the saved video. Two further
 * tests cut the network, once before the editor opens and once between payment and validation.
 * Each test sets the country and the billing answers before launching the editor. The payment
 * screen's result code and intent go back to the editor through answer, so the editor's result
 * handling runs as it would after a real return.
 */
package com.evsaren.views.activities;

import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.catalogueTemplate;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.deviceInCountry;
import static com.evsaren.views.activities.PreviewFragmentHandlerActivityTest.previewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.evsaren.R;
import com.evsaren.StandInTestCase;
import com.evsaren.models.Template;
import com.evsaren.paytm.PaymentActivity;
import com.google.gson.JsonObject;
import com.paytm.billing.PaytmBilling;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Paying for the HD video from the one-grid editor. */
public class EditTemplateActivityPaymentTest extends StandInTestCase {

    /**
     * Id of the account signed in before each test; it keys the server's lists of payment mails
     * and videos for that user.
     */
    private String userId;

    @Before
    public void signInUser() {
        userId = signIn("ana@example.com");
    }

    @Test
    public void paidPaytmFromTheEditorChargesThePremiumPriceOfAFreeTemplateAndRendersItInHd() {
        deviceInCountry("in");
        // Both the server's billing check and the PaytmBilling class answer "paid", so the flow
        // gets past validation to the final render.
        server.setBillingAnswersPaid(true);
        PaytmBilling.setAnswerPaid(true);
        Activity editor = launch(EditTemplateActivity.getIntentInstance(RuntimeEnvironment.getApplication(),
                previewed(catalogueTemplate("IN-BDAY-FREE-01")), true));
        settle();

        Button pay = editor.findViewById(R.id.btnFinalRender);
        // The catalogue template is free to edit, yet the HD render is priced at 199 rupees and
        // the button text carries that price.
        assertEquals("Pay ₹ 199 and create HD video", pay.getText().toString());
        pay.performClick();
        // The started payment intent is only inspected here; the test launches it itself on the
        // next lines.
        Intent paytm = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), paytm.getComponent().getClassName());
        // The amount travels as a string extra formatted from a double, so 199 arrives as "199.0".
        assertEquals("199.0", paytm.getStringExtra("amount"));
        Activity payment = launch(paytm);
        answer(editor, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        // The render screen starts only after the payment result has been validated, which happens
        // off the main flow, so the test polls until a started activity shows up.
        waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        Intent render = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("final", render.getStringExtra("flag"));
        // The first payment mail recorded for the user carries the same amount string as the
        // intent.
        assertEquals("199.0", server.getPaymentMails(userId).get(0).getAsJsonObject().get("amount").getAsString());
        launch(render);
        // Running the render screen moves the video's draft_status to FINAL; the wait makes sure
        // isPaid is read after that update.
        waitFor(() -> "FINAL".equals(server.getVideos(userId).get(0).get("draft_status").getAsString()));
        JsonObject video = server.getVideos(userId).get(0);
        assertEquals(true, video.get("isPaid").getAsBoolean());
    }

    @Test
    public void anEditorOpenedWithoutANetworkShowsThatItCouldNotPrepareThePayment() {
        deviceInCountry("in");
        Template template = previewed(catalogueTemplate("IN-BDAY-FREE-01"));
        // Stopping the server before launch makes the editor's own setup requests fail, which
        // surfaces as the generic error rather than a payment error.
        server.stop();
        Activity editor = launch(EditTemplateActivity.getIntentInstance(RuntimeEnvironment.getApplication(), template, true));

        waitFor(() -> shows(editor, "Something went wrong. Please try again."));
    }

    @Test
    public void aPaytmPaymentThatCannotBeValidatedForANetworkFailureEndsTheWaitWithTheError() {
        deviceInCountry("in");
        PaytmBilling.setAnswerPaid(true);
        Activity editor = launch(EditTemplateActivity.getIntentInstance(RuntimeEnvironment.getApplication(),
                previewed(catalogueTemplate("IN-BDAY-FREE-01")), true));
        settle();

        click(editor, R.id.btnFinalRender);
        Activity payment = launch(shadowOf(editor).peekNextStartedActivityForResult().intent);
        // The server is stopped only after the payment screen has run, so only the validation that
        // follows the answered result hits the dead network.
        server.stop();
        answer(editor, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        waitFor(() -> shows(editor, "Payment failed."));
        // The latest dialog must no longer be showing: the error ends the wait instead of leaving
        // it up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
