/*
 * Sends a forgot-password request for an email address and reports the outcome to the
 * ResetPasswordActivityView: success, the server's own description on any other status, or a
 * generic error when the body is null or the call fails.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.ResetPasswordActivityView;
import com.evsaren.models.CheckEmailResponse;
import com.evsaren.restapi.InviterApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivityPresenter {

    private ResetPasswordActivityView resetPasswordActivityView;

    public ResetPasswordActivityPresenter(ResetPasswordActivityView resetPasswordActivityView) {
        this.resetPasswordActivityView = resetPasswordActivityView;
    }

    /**
     * The request is asynchronous; the view is notified later, from the Retrofit callback.
     */
    public void resetPassword(final Context context, String emailId) {
        InviterApi.getInstance().getServiceInstance().forgotPassword(emailId).enqueue(new Callback<CheckEmailResponse>() {
            @Override
            public void onResponse(Call<CheckEmailResponse> call, Response<CheckEmailResponse> response) {
                // The status is compared with the success string resource without regard to case.
                // Any other status passes the server's description straight to the view.
                if (response.body() != null && response.body().getStatus().equalsIgnoreCase(context.getResources().getString(R.string.success)))
                    resetPasswordActivityView.onResetPasswordSuccess();
                else if (response.body() != null)
                    resetPasswordActivityView.onErrorShow(response.body().getDescription());
                else
                    resetPasswordActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
            }

            // Only a transport failure is logged to SentryHelper; a null body or a non-success
            // status is shown to the view without being logged.
            @Override
            public void onFailure(Call<CheckEmailResponse> call, Throwable t) {
                resetPasswordActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.reset_pwd_api_error_msg), t.getMessage());
            }
        });
    }

}
