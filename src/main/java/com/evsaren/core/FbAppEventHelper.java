/*
 * Sends AnalyticsEventHelper events to Facebook app events, creating a new helper on each
 * getInstance call and a new AppEventsLogger on each send.
 */
package com.evsaren.core;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FbAppEventHelper extends AnalyticsEventHelper {

    private FbAppEventHelper(Context context) {
        super(context);
    }

    /**
     * Not a singleton: each call returns a new object bound to the given context.
     */
    public static FbAppEventHelper getInstance(Context context) {
        return new FbAppEventHelper(context);
    }

    @Override
    protected void send(String eventName, Bundle params) {
        AppEventsLogger.newLogger(context).logEvent(eventName, params);
    }
}
