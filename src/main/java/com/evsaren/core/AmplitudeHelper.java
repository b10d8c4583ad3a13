/*
 * Sends named user-action events to Amplitude. Each public method fixes the event name and
 * property keys and passes the caller's values to one private builder. The builder packs
 * alternating key/value strings into a JSON object and hands it to the shared Amplitude client. A
 * JSONException is logged and dropped. The Context parameters are accepted but never read.
 */
package com.evsaren.core;

import android.content.Context;

import com.amplitude.api.Amplitude;

import org.json.JSONException;
import org.json.JSONObject;

public class AmplitudeHelper {

    public static void logSingInEvent(Context context, String loginMethod) {
        logEvent("Sign In", "loginMethod", loginMethod);
    }

    public static void logRegisterEvent(Context context, String loginMethod) {
        logEvent("Register", "loginMethod", loginMethod);
    }

    public static void logTemplateViewEvent(Context context, String code) {
        logEvent("Template View", "templateCode", code);
    }

    public static void logTemplateVideoPlayEvent(Context context, String code) {
        logEvent("Template Video Play", "templateCode", code);
    }

    public static void logEditTemplateEvent(Context context, String code) {
        logEvent("Edit Template", "templateCode", code);
    }

    public static void logGeneratePreviewEvent(Context context, String code) {
        logEvent("Generate Preview", "templateCode", code);
    }

    public static void logGenerateHdVideoEvent(Context context, String code) {
        logEvent("Generate HD Video", "templateCode", code);
    }

    /**
     * Four pairs go out in one event, so the key/value arguments must stay in step, each key
     * directly before its value.
     */
    public static void logPaymentEvent(Context context, String code, String price, String paymentMode, String currency) {
        logEvent("Payment", "templateCode", code, "price", price, "paymentMode", paymentMode, "currency", currency);
    }

    public static void logDownloadVideoEvent(Context context, String videoUrl) {
        logEvent("Download Video", "videoUrl", videoUrl);
    }

    public static void logGeneratedVideoPlayEvent(Context context, String videoId, String videoUrl) {
        logEvent("Generated Video Play", "videoId", videoId, "videoUrl", videoUrl);
    }

    /**
     * @param keyValues property names and values, alternating
     */
    private static void logEvent(String eventName, String... keyValues) {
        try {
            JSONObject properties = new JSONObject();
            // Steps by two over the alternating list, so callers must pass an even count; an odd
            // count makes keyValues[i + 1] run past the end. A null value leaves the key out of
            // the JSON, and a null key raises the JSONException caught below.
            for (int i = 0; i < keyValues.length; i += 2)
                properties.put(keyValues[i], keyValues[i + 1]);
            Amplitude.getInstance().logEvent(eventName, properties);
        } catch (JSONException e) {
            Loggers.error("Amplitude event error==" + e.getMessage());
        }
    }
}
