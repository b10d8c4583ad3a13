/*
 * Builds the app's named analytics events as Bundles of string parameters and leaves delivery to a
 * subclass through send(). Each public method fixes an event name and its parameter keys. The
 * private logEvent packs the alternating keys and values, then calls send, logging and swallowing
 * any RuntimeException that send throws. The context is stored for subclasses that need it to
 * reach their SDK.
 */
package com.evsaren.core;

import android.content.Context;
import android.os.Bundle;

/**
 * The analytics events the app logs, with their parameters; FbAppEventHelper and FirebaseAnalyticsEventHelper send
 * them to Facebook app events and Firebase Analytics.
 */
public abstract class AnalyticsEventHelper {

    /**
     * Held for send() implementations; the base class itself never reads it.
     */
    protected final Context context;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    AnalyticsEventHelper(Context context) {
        this.context = context;
    }

    public void logRegistrationEvent(String userId, String email, String signUpMethod, String country, String city) {
        logEvent("registration", "user_id", userId, "email", email, "sign_up_method", signUpMethod, "country", country, "city", city);
    }

    /**
     * Nine key/value pairs are sent, ending with transaction_id; every value is passed on as a
     * string, price and discount included.
     */
    public void logTemplatePurchaseEvent(String userId, String email, String templateCode, String price, String discount,
                                         String currency, String country, String city, String transactionId) {
        logEvent("template_purchase", "user_id", userId, "email", email, "template_code", templateCode, "price", price,
                "discount", discount, "currency", currency, "country", country, "city", city, "transaction_id", transactionId);
    }

    public void logTemplatePreviewEvent(String userId, String email, String templateCode, String country, String city) {
        logEvent("template_preview", "user_id", userId, "email", email, "template_code", templateCode, "country", country, "city", city);
    }

    public void logTemplateFinalRenderEvent(String userId, String email, String templateCode, String country, String city) {
        logEvent("template_final_render", "user_id", userId, "email", email, "template_code", templateCode, "country", country, "city", city);
    }

    public void logDownloadVideoEvent(String userId, String email, String videoUrl, String country, String city) {
        logEvent("download_video", "user_id", userId, "email", email, "video_url", videoUrl, "country", country, "city", city);
    }

    public void logShareAppInWhatsAppEvent(String userId, String email, String country, String city) {
        logEvent("share_app_in_whatsapp", "user_id", userId, "email", email, "country", country, "city", city);
    }

    public void logShareAppInFacebookEvent(String userId, String email, String country, String city) {
        logEvent("share_app_in_facebook", "user_id", userId, "email", email, "country", country, "city", city);
    }

    /**
     * @param keyValues parameter names and values, alternating
     */
    private void logEvent(String eventName, String... keyValues) {
        Bundle params = new Bundle();
        // Pairs are read two at a time, so keyValues must have even length. A null value is stored
        // in the Bundle as a null string rather than being left out.
        for (int i = 0; i < keyValues.length; i += 2)
            params.putString(keyValues[i], keyValues[i + 1]);
        // Only send is guarded; a bad pair count fails in the loop above, before this try.
        try {
            send(eventName, params);
        } catch (RuntimeException e) {
            // The simple class name tells which subclass failed, e.g. "FbAppEventHelper event
            // error==...".
            Loggers.error(getClass().getSimpleName() + " event error==" + e.getMessage());
        }
    }

    /**
     * Receives one fully built event per public log call.
     */
    protected abstract void send(String eventName, Bundle params);
}
