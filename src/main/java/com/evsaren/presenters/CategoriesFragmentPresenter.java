/*
 * Fetches template categories for a type and country from the render service and reports back to a
 * CategoriesFragmentView. The call runs asynchronously. When a body arrives the list is passed on;
 * otherwise a generic error is shown and the failure is logged through SentryHelper.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.CategoriesFragmentView;
import com.evsaren.models.TemplateCategory;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesFragmentPresenter {

    private CategoriesFragmentView categoriesFragmentView;

    public CategoriesFragmentPresenter(CategoriesFragmentView categoriesFragmentView) {
        this.categoriesFragmentView = categoriesFragmentView;
    }

    /**
     * Returns at once; the view hears back later on the main thread, because InviterApi posts
     * Retrofit callbacks there, so the view can be updated directly.
     */
    public void getCategories(final Context context, String categoryType, String countryCode) {
        InviterApi.getInstance().getRenderServiceInstance().getCategories(categoryType, countryCode).enqueue(new Callback<List<TemplateCategory>>() {
            @Override
            public void onResponse(Call<List<TemplateCategory>> call, Response<List<TemplateCategory>> response) {
                // Retrofit's body() is null on a non-2xx reply, so server errors land here and are
                // logged with an empty detail, unlike onFailure, which logs t.getMessage().
                if (response.body() != null)
                    categoriesFragmentView.onCategoriesReceive(response.body());
                else {
                    categoriesFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.category_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<List<TemplateCategory>> call, Throwable t) {
                categoriesFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.category_api_error_msg), t.getMessage());
            }
        });
    }
}
