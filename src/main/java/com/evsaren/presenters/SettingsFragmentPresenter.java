/*
 * Presenter for the settings screen. It sends a logout request for a user id through the render
 * service and reports the outcome to the SettingsFragmentView given at construction. The call runs
 * asynchronously through Retrofit's enqueue, so the view hears back later through onLogoutSuccess
 * or onErrorShow and never from logout itself.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.SettingsFragmentView;
import com.evsaren.restapi.InviterApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsFragmentPresenter {


    private SettingsFragmentView settingsFragmentView;

    public SettingsFragmentPresenter(SettingsFragmentView settingsFragmentView) {
        this.settingsFragmentView = settingsFragmentView;
    }

    public void logout(Context context, String userId) {

        Call<Void> call = InviterApi.getInstance().getRenderServiceInstance().logout(userId);
        call.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only HTTP 200 counts as success. Any other code, including other 2xx codes,
                // shows the generic failure message and reports the logout error to SentryHelper
                // with an empty detail.
                if (response.code() == 200)
                    settingsFragmentView.onLogoutSuccess();
                else {
                    settingsFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.logout_api_error_msg), "");
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                settingsFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.logout_api_error_msg), t.getMessage());
            }
        });
    }

}
