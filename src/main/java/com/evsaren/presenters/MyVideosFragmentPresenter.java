/*
 * Drives the "my videos" screen. It fetches and deletes the user's videos and runs two payment
 * flows, one based on a checksum (Paytm) and one based on a client token and nonce (Braintree). It
 * also sends a payment confirmation email. Every call is an asynchronous Retrofit request whose
 * outcome goes to the MyVideosFragmentView. Both payment flows use the same two view callbacks:
 * onPaymentTokenReceive for the token or checksum, and onPaymentValidate with a gateway label plus
 * the caller's Bundle. The expected order is to get a token or checksum first, then validate or
 * check out with it. Failures usually show a generic error and log to SentryHelper.
 */
package com.evsaren.presenters;

import android.content.Context;
import android.os.Bundle;

import com.evsaren.R;
import com.evsaren.core.Loggers;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.MyVideosFragmentView;
import com.evsaren.models.BrainTreeCheckoutReseponse;
import com.evsaren.models.CheckSumResponse;
import com.evsaren.models.RenderJobStatusResponse;
import com.evsaren.models.SignInResponse;
import com.evsaren.models.Template;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyVideosFragmentPresenter {

    /**
     * Target of every callback in this presenter; it is assigned only in the constructor.
     */
    private MyVideosFragmentView myVideosFragmentView;

    public MyVideosFragmentPresenter(MyVideosFragmentView myVideosFragmentView) {
        this.myVideosFragmentView = myVideosFragmentView;
    }

    /**
     * The list is fetched from the render service, not from the service instance that the payment
     * calls use.
     */
    public void getUsersVideos(final Context context) {
        InviterApi.getInstance().getRenderServiceInstance().getMyVideos().enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                if (response.body() != null)
                    myVideosFragmentView.onVideosReceive(response.body());
                else {
                    // onVideosReceive(null) is called before the error is shown, so the view must
                    // accept a null list on this path.
                    myVideosFragmentView.onVideosReceive(null);
                    myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.my_videos_api_error_msg), "");
                }
            }

            // A transport failure does not call onVideosReceive, unlike the null-body path above.
            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.my_videos_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Only whether a body exists decides success; its contents are not inspected before
     * onVideoDeleted is called.
     */
    public void deleteVideo(final Context context, int videoId) {
        InviterApi.getInstance().getRenderServiceInstance().deleteVideo(videoId).enqueue(new Callback<RenderJobStatusResponse>() {
            @Override
            public void onResponse(Call<RenderJobStatusResponse> call, Response<RenderJobStatusResponse> response) {
                if (response.body() != null)
                    myVideosFragmentView.onVideoDeleted();
                else {
                    myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.delete_video_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<RenderJobStatusResponse> call, Throwable t) {
                myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.delete_video_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * The arguments are forwarded in the service's order, with CHANNEL_ID placed ahead of CUST_ID
     * and INDUSTRY_TYPE_ID, which differs from this method's parameter order.
     */
    public void getCheckSumValue(final Context context, String MID, String ORDER_ID, String CUST_ID, String INDUSTRY_TYPE_ID, String CHANNEL_ID, String TXN_AMOUNT, String WEBSITE, String CALLBACK_URL) {
        InviterApi.getInstance().getServiceInstance().getCheckSumValue(MID, ORDER_ID, CHANNEL_ID, CUST_ID, INDUSTRY_TYPE_ID, TXN_AMOUNT, WEBSITE, CALLBACK_URL).enqueue(new Callback<CheckSumResponse>() {
            @Override
            public void onResponse(Call<CheckSumResponse> call, Response<CheckSumResponse> response) {
                // The checksum hash is delivered through onPaymentTokenReceive, the same callback
                // that receives the Braintree client token in getClientTokenFromServer.
                if (response.body() != null)
                    myVideosFragmentView.onPaymentTokenReceive(response.body().getCHECKSUMHASH());
                else {
                    myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.check_sum_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<CheckSumResponse> call, Throwable t) {
                myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.check_sum_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * The Bundle is not read or changed here; it is handed back unchanged with the result and the
     * "Paytm" label.
     */
    public void validateCheckSumValue(final Context context, String MID, String ORDER_ID, String CUST_ID, String INDUSTRY_TYPE_ID, String CHANNEL_ID, String TXN_AMOUNT, String WEBSITE, String CALLBACK_URL, String CHECKSUMHASH, final Bundle bundle) {
        InviterApi.getInstance().getServiceInstance().validateCheckSumValue(MID, ORDER_ID, CHANNEL_ID, CUST_ID, INDUSTRY_TYPE_ID, TXN_AMOUNT, WEBSITE, CALLBACK_URL, CHECKSUMHASH).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // A null body is treated as a failed validation without an error message or a
                // Sentry log; only a transport failure is logged.
                if (response.body() != null)
                    myVideosFragmentView.onPaymentValidate(response.body(), "Paytm", bundle);
                else
                    myVideosFragmentView.onPaymentValidate(false, "Paytm", bundle);
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                myVideosFragmentView.onPaymentValidate(false, "Paytm", bundle);
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.validate_check_sum_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Uses the service instance meant for plain String responses, so the body is the raw token
     * text.
     */
    public void getClientTokenFromServer(final Context context) {
        InviterApi.getInstance().getServiceInstanceForStringResponse().getBrainTreeClientToken().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An empty token counts as a failure in the same way as a null body; neither case
                // logs to SentryHelper.
                if (response.body() != null && !response.body().isEmpty()) {
                    Loggers.error("token received");
                    myVideosFragmentView.onPaymentTokenReceive(response.body());
                } else
                    myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The failure message is written to the local log as well as to Sentry.
                Loggers.error(t.getMessage());
                myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.brain_tree_token_error_msg), t.getMessage());
            }
        });
    }

    /**
     * On a usable response, eight transaction fields are written into the caller's Bundle in
     * place, under fixed keys such as TXNID and RESPCODE, before onPaymentValidate is called with
     * the "Braintree" label.
     */
    public void sendPaymentNonceToServer(final Context context, String amount, String nonce, final Bundle bundle) {
        InviterApi.getInstance().getServiceInstance().brainTreeCheckout(amount, nonce).enqueue(new Callback<BrainTreeCheckoutReseponse>() {
            @Override
            public void onResponse(Call<BrainTreeCheckoutReseponse> call, Response<BrainTreeCheckoutReseponse> response) {
                if (response.body() != null) {
                    // Both the success flag and the transaction must be present; otherwise
                    // validation is reported as false and the Bundle is left as it was.
                    if (response.body().getSuccess() != null && response.body().getTransaction() != null) {
                        bundle.putString("TXNAMOUNT", response.body().getTransaction().getAmount());
                        bundle.putString("TXNID", response.body().getTransaction().getId());
                        bundle.putString("PAYMENTMODE", response.body().getTransaction().getPaymentInstrumentType());
                        bundle.putString("ORDERID", response.body().getTransaction().getOrderId());
                        bundle.putString("RESPCODE", response.body().getTransaction().getProcessorResponseCode());
                        bundle.putString("RESPMSG", response.body().getTransaction().getProcessorResponseText());
                        bundle.putString("BANKTXNID", response.body().getTransaction().getGlobalId());
                        bundle.putString("CURRENCY", response.body().getTransaction().getCurrencyIsoCode());
                        // The server's own success flag decides the outcome, so the Bundle can be
                        // filled with transaction details while validation still reports false.
                        myVideosFragmentView.onPaymentValidate(response.body().getSuccess(), "Braintree", bundle);
                    } else
                        myVideosFragmentView.onPaymentValidate(false, "Braintree", bundle);
                } else
                    myVideosFragmentView.onPaymentValidate(false, "Braintree", bundle);
            }

            @Override
            public void onFailure(Call<BrainTreeCheckoutReseponse> call, Throwable t) {
                // A transport failure shows an error instead of calling onPaymentValidate, unlike
                // the null-body path, and it is logged under the checksum validation message.
                Loggers.error("Failure==" + t.getMessage());
                myVideosFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.validate_check_sum_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Nothing is reported to the view; the only outcome of a problem is a Sentry entry.
     */
    public void sendPaymentConfirmationEmail(final Context context, String emailId, String invoiceId) {
        InviterApi.getInstance().getServiceInstance().sendPaymentEmail(emailId, invoiceId).enqueue(new Callback<SignInResponse>() {
            @Override
            public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                if (response.body() == null)
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.email_api_error_msg), "");
                else {
                    // Any status that does not match the success string resource, compared without
                    // regard to case, is logged as an email error.
                    if (!response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success)))
                        SentryHelper.getInstance().logException(context.getResources().getString(R.string.email_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<SignInResponse> call, Throwable t) {
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.email_api_error_msg), t.getMessage());
            }
        });
    }

}
