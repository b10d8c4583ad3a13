/*
 * Hands out lazily built Retrofit service proxies, one cached per combination of base URL, auth
 * header and scalar support. getInstance returns the single shared instance. Each getter builds
 * its service through getRetrofit on the first call and returns the same object afterwards. The
 * getters are synchronized, so concurrent first calls still create only one service each.
 */
package com.evsaren.restapi;

import android.os.Handler;
import android.os.Looper;

import com.evsaren.R;
import com.evsaren.core.CommonHelper;
import com.evsaren.core.Preferences;
import com.evsaren.views.InviterApplication;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services of the app: InviterServices (inviter_api_base_url) and RenderServices (render_api_base_url).
 */
public class InviterApi {

    /**
     * Created on the first getInstance call and never reset, so the cached services last for the
     * rest of the process.
     */
    private static InviterApi instance;
    private InviterServices serviceInstance;
    private InviterServices serviceInstanceWithHeaders;
    private InviterServices serviceInstanceForStringResponse;
    private RenderServices renderServiceInstance;

    private InviterApi() {
    }

    public static synchronized InviterApi getInstance() {
        if (instance == null)
            instance = new InviterApi();
        return instance;
    }

    public synchronized InviterServices getServiceInstance() {
        // Flags: no auth header and no scalar converter, so every response type goes through Gson.
        if (serviceInstance == null)
            serviceInstance = getRetrofit(R.string.inviter_api_base_url, false, false).create(InviterServices.class);
        return serviceInstance;
    }

    public synchronized InviterServices getServiceInstanceWithHeaders() {
        // Same base URL, but every request carries the Authorization header added in getRetrofit.
        if (serviceInstanceWithHeaders == null)
            serviceInstanceWithHeaders = getRetrofit(R.string.inviter_api_base_url, true, false).create(InviterServices.class);
        return serviceInstanceWithHeaders;
    }

    public synchronized InviterServices getServiceInstanceForStringResponse() {
        // Adds the scalar converter, so String results come back as the raw body text instead of
        // being parsed by Gson.
        if (serviceInstanceForStringResponse == null)
            serviceInstanceForStringResponse = getRetrofit(R.string.inviter_api_base_url, false, true).create(InviterServices.class);
        return serviceInstanceForStringResponse;
    }

    public synchronized RenderServices getRenderServiceInstance() {
        // The only service on the render base URL; it gets both the header and the scalar
        // converter.
        if (renderServiceInstance == null)
            renderServiceInstance = getRetrofit(R.string.render_api_base_url, true, true).create(RenderServices.class);
        return renderServiceInstance;
    }

    /**
     * @param withAuthorization adds "Authorization: Token <access token>" to every request (token read per request)
     * @param withScalars       Strings and primitives as plain text (before gson, which would take them all)
     */
    private static Retrofit getRetrofit(int baseUrlId, boolean withAuthorization, boolean withScalars) {
        // Each call builds its own OkHttpClient, so the services share no connection pool or
        // interceptor.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (withAuthorization)
            clientBuilder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "Token " + Preferences.getInstance().getAccessToken())
                    .build()));

        // Retrofit requires the base URL string to end in '/', or baseUrl throws
        // IllegalArgumentException; InviterApplication.getContext() must be ready before the first
        // service is requested.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(InviterApplication.getContext().getResources().getString(baseUrlId))
                .client(clientBuilder.build())
                // callbacks on the main thread, as Retrofit does on Android (views are updated from them)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command));
        if (withScalars)
            builder.addConverterFactory(ScalarsConverterFactory.create());
        return builder.addConverterFactory(GsonConverterFactory.create(CommonHelper.getGsonInstance())).build();
    }
}
