/*
 * Sets up analytics, crash reporting, support chat and Firebase services when the process starts.
 * It exposes the app context, screen density and storage root through static getters, which return
 * null until onCreate has run. onCreate registers the class as its own lifecycle listener, so
 * onActivityStarted and onActivityStopped keep a count of started activities that decides the
 * background flag. The FCM token is fetched asynchronously and posted to the render service only
 * when it differs from the stored one. The stored copy changes only after a successful response,
 * so a failed send is retried on the next launch.
 */
package com.evsaren.views;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;

import com.amplitude.api.Amplitude;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.evsaren.R;
import com.evsaren.core.Loggers;
import com.evsaren.core.Preferences;
import com.evsaren.models.DeviceTokenRequest;
import com.evsaren.models.DeviceTokenResponse;
import com.evsaren.restapi.InviterApi;

import im.crisp.sdk.Crisp;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviterApplication extends Application implements Application.ActivityLifecycleCallbacks {


    private static Context applicationContext;
    /**
     * Display density factor, e.g. 2.0 on an xhdpi screen, so a 16 dp size becomes 32 px.
     */
    private static double scale;
    private static StorageReference storageReference;
    private boolean appInBackground = true;
    /**
     * Counts activities started but not yet stopped; reaching zero in onActivityStopped marks the
     * app as backgrounded.
     */
    private int activityCount;
    /**
     * Last activity passed to onActivityStarted. It is never cleared on stop, so it can refer to
     * an activity that is no longer visible.
     */
    private Activity activity;


    @Override
    public void onCreate() {
        super.onCreate();

        applicationContext = getApplicationContext();
        // Registered before any activity starts, so the counter sees every start and stop pair.
        registerActivityLifecycleCallbacks(this);
        scale = getApplicationContext().getResources().getDisplayMetrics().density;
        storageReference = FirebaseStorage.getInstance("gs://app-storage.example").getReference();

        refreshFcmToken();
        initCrisp();

        AppEventsLogger.activateApp(this);

        Sentry.init(getResources().getString(R.string.sentry_dns), new AndroidSentryClientFactory(getApplicationContext()));

        Amplitude.getInstance().initialize(this, getApplicationContext().getResources().getString(R.string.amplitude_api_key)).enableForegroundTracking(this);

        // A VM policy built with no detections enabled replaces the platform default, so no
        // VM-level StrictMode checks run for the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
    }

    private void logUserToCrashlytics() {
        FirebaseCrashlytics.getInstance().setUserId(Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserId", Preferences.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("UserEmail", Preferences.getInstance().getUserEmail());
        FirebaseCrashlytics.getInstance().setCustomKey("UserName", Preferences.getInstance().getUserName());
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static InviterApplication getInstance() {
        return (InviterApplication) applicationContext;
    }

    public static StorageReference getStorageReference() {
        return storageReference;
    }

    public static double getScale() {
        return scale;
    }

    public static Context getContext() {
        return applicationContext;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    private void refreshFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                Loggers.error("FCM TOKEN==" + token);
                // equalsIgnoreCase returns false when no token has been stored yet (null), so a
                // first successfully fetched token is always sent.
                if (!token.equalsIgnoreCase(Preferences.getInstance().getFcmDeviceToken())) {
                    Loggers.error("Device token has changed sending to server");
                    Loggers.error("New token ===" + token);
                    Loggers.error("Old token ===" + Preferences.getInstance().getFcmDeviceToken());
                    sendDeviceToken(Preferences.getInstance().getUserId(), token);
                }
            }
        });
    }

    private void initCrisp() {
        Crisp.initialize(this);
        Crisp.getInstance().setWebsiteId(getResources().getString(R.string.crisp_website_id));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.activity = activity;
        // Pre-increment: a start from 0 gives 1, and 1 == 0 is false, so the app is marked as in
        // the foreground.
        appInBackground = ++activityCount == 0;
        Loggers.error("onActivityStarted App is in background==" + appInBackground);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Android starts the next activity before stopping the previous one, so switching from A
        // to B counts 1, 2, 1 and never reaches zero. Only stopping the last visible activity
        // does.
        if (--activityCount == 0) {
            appInBackground = true;
            Loggers.error("activityLifecycle==Stopped=" + appInBackground + "==" + activity.getLocalClassName());
        } else {
            appInBackground = false;
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isAppInBackground() {
        Loggers.error("App is in background==" + appInBackground);
        return appInBackground;
    }

    private void sendDeviceToken(String userId, String token) {
        Loggers.error("Device token api");
        DeviceTokenRequest request = new DeviceTokenRequest();
        request.setToken(token);
        request.setUserId(userId);

        InviterApi.getInstance().getRenderServiceInstance().sendDeviceToken(request).enqueue(new Callback<DeviceTokenResponse>() {
            @Override
            public void onResponse(final Call<DeviceTokenResponse> call, Response<DeviceTokenResponse> response) {
                // Only a 2xx response stores the new token. Non-2xx responses and network failures
                // keep the old value, so the mismatch is detected again the next time
                // refreshFcmToken runs.
                if (response.isSuccessful())
                    Preferences.getInstance().setFcmDeviceToken(token);
            }

            @Override
            public void onFailure(Call<DeviceTokenResponse> call, Throwable t) {
                Loggers.error("Device token api got failed");
            }
        });
    }
}
