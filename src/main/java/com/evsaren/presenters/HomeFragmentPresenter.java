/*
 * Turns the home screen's requests for template categories, all templates and templates of one
 * category into asynchronous Retrofit calls on the render service, and hands each result back to
 * the HomeFragmentView given at construction. Every request follows the same path: a non-null body
 * goes to the matching view callback, while a null body or a transport failure shows a generic
 * error string and logs a category- or template-specific message to SentryHelper. The Context is
 * read only inside the callbacks, to look up string resources.
 */
package com.evsaren.presenters;

import android.content.Context;

import com.evsaren.R;
import com.evsaren.core.SentryHelper;
import com.evsaren.interfaces.HomeFragmentView;
import com.evsaren.models.Template;
import com.evsaren.models.TemplateCategory;
import com.evsaren.restapi.InviterApi;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragmentPresenter {

    /**
     * Receives every result and error from this presenter; it is set once and never replaced or
     * cleared.
     */
    private HomeFragmentView homeFragmentView;

    public HomeFragmentPresenter(HomeFragmentView homeFragmentView) {
        this.homeFragmentView = homeFragmentView;
    }

    /**
     * The method returns at once; the result arrives later through onCategoriesReceive or
     * onErrorShow once Retrofit invokes the callback.
     */
    public void getCategories(final Context context, String usrToken, String lang) {
        InviterApi.getInstance().getRenderServiceInstance().getCategories(usrToken, lang).enqueue(new Callback<List<TemplateCategory>>() {
            @Override
            public void onResponse(Call<List<TemplateCategory>> call, Response<List<TemplateCategory>> response) {
                // Retrofit leaves the body null for non-2xx responses, so an HTTP error status
                // takes the else branch as well.
                if (response.body() != null)
                    homeFragmentView.onCategoriesReceive(response.body());
                else {
                    homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    // There is no Throwable on this path, so an empty string is logged as the
                    // detail.
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.category_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<List<TemplateCategory>> call, Throwable t) {
                homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.category_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Results go to onTemplatesReceive, the same callback that getTemplatesByCategory uses.
     */
    public void getTemplates(final Context context, String userToken) {
        InviterApi.getInstance().getRenderServiceInstance().getTemplates(userToken).enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                if (response.body() != null)
                    homeFragmentView.onTemplatesReceive(response.body());
                else {
                    homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), t.getMessage());
            }
        });
    }

    /**
     * Shares onTemplatesReceive with getTemplates, so the view cannot tell from the callback which
     * of the two requests produced a list.
     */
    public void getTemplatesByCategory(final Context context, String userToken, int categoryId) {
        InviterApi.getInstance().getRenderServiceInstance().getTemplatesByCategoryId(userToken, categoryId).enqueue(new Callback<List<Template>>() {
            @Override
            public void onResponse(Call<List<Template>> call, Response<List<Template>> response) {
                if (response.body() != null)
                    homeFragmentView.onTemplatesReceive(response.body());
                else {
                    homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                    SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), "");
                }
            }

            @Override
            public void onFailure(Call<List<Template>> call, Throwable t) {
                homeFragmentView.onErrorShow(context.getResources().getString(R.string.api_failure_err_msg));
                SentryHelper.getInstance().logException(context.getResources().getString(R.string.template_api_error_msg), t.getMessage());
            }
        });
    }

}
