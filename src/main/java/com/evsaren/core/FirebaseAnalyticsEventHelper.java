/*
 * Sends AnalyticsEventHelper events to Firebase Analytics. getInstance builds a new helper on each
 * call, and send looks up Firebase's shared instance for the stored context every time.
 */
package com.evsaren.core;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsEventHelper extends AnalyticsEventHelper {

    private FirebaseAnalyticsEventHelper(Context context) {
        super(context);
    }

    /**
     * Returns a new object per call, not a cached one.
     */
    public static FirebaseAnalyticsEventHelper getInstance(Context context) {
        return new FirebaseAnalyticsEventHelper(context);
    }

    @Override
    protected void send(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
