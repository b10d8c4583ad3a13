/*
 * Presenter that loads the templates of one category for a user from the render service and hands
 * the list to the TemplatesByCategoryActivityView given at construction. The request is enqueued,
 * so results arrive later through onTemplatesReceive or onErrorShow.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.TemplatesByCategoryActivityView;
import com.evsaren.models.Template;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplatesByCategoryActivityPresenter {
    private TemplatesByCategoryActivityView templatesByCategoryActivityView;

    public TemplatesByCategoryActivityPresenter(TemplatesByCategoryActivityView templatesByCategoryActivityView) {
        this.templatesByCategoryActivityView = templatesByCategoryActivityView;
    }

    public void getTemplates(final Context context, String userId, int categoryId) {

        Call<List<Template>> call = InviterApi.getInstance().getRenderServiceInstance().getTemplatesByCategoryId(userId, categoryId);

        call.enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                // Any non-null body counts as success, even an empty list, which the view receives
                // as it is; there is no status field to check. A null body, as for a non-2xx
                // reply, shows the generic message and is reported with an empty detail, while
                // transport failures log the throwable's message.
                if (response.body() != null) {
                    templatesByCategoryActivityView.onTemplatesReceive(response.body());
                } else {
                    templatesByCategoryActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), "");
                }

            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                templatesByCategoryActivityView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), t.getMessage());
            }
        });

    }
}
