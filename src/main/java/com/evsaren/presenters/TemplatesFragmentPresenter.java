/*
 * Presenter that fetches a user's templates from the render service, optionally narrowed to a
 * category. It delivers the list or an error to the TemplatesFragmentView given at construction.
 * The call is enqueued and answered asynchronously.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.TemplatesFragmentView;
import com.evsaren.models.Template;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemplatesFragmentPresenter {

    private TemplatesFragmentView templatesFragmentView;


    public TemplatesFragmentPresenter(TemplatesFragmentView templatesFragmentView) {
        this.templatesFragmentView = templatesFragmentView;
    }

    public void getTemplates(final Context context, String userId, int categoryId) {
        Call<List<Template>> call;
        // A categoryId of 0 selects the request that takes only the user id. Any other value,
        // negative ones included, is sent as the category filter, so 5 calls
        // getTemplatesByCategoryId(userId, 5).
        if (categoryId != 0) {
            call = InviterApi.getInstance().getRenderServiceInstance().getTemplatesByCategoryId(userId, categoryId);
        } else {
            call = InviterApi.getInstance().getRenderServiceInstance().getTemplates(userId);
        }

        call.enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                // A non-null body is passed straight through, even when empty. A null body shows
                // the generic failure message and is logged with an empty detail. Transport
                // failures also log the throwable's message.
                if (response.body() != null) {
                    templatesFragmentView.onTemplatesReceive(response.body());
                } else {
                    templatesFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), "");
                }

            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                templatesFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), t.getMessage());
            }
        });

    }
}
