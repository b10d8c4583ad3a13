/*
 * Single access point for the app's stored settings and signed-in user data, kept in one private
 * SharedPreferences file. Each getter reads the file on every call, and each setter writes one key
 * with apply(). String values default to an empty string, except the profile path, which defaults
 * to null. The first-open flag defaults to true and the other flags to false.
 */
package com.evsaren.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsaren.views.InviterApplication;

public class Preferences {

    /**
     * Name of the preferences file; renaming it makes every stored value unreachable.
     */
    private static final String PREFERENCES_NAME = "inviter_preferences";
    /**
     * Each key string is the stored name; changing one orphans the value saved under the old key.
     */
    private static final String USER_ID = "userId";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String APP_ID = "appId";
    private static final String APP_SECRET = "appSecret";
    private static final String USER_NAME = "userName";
    private static final String USER_EMAIL = "userEmail";
    private static final String CITY = "city";
    private static final String COUNTRY = "country";
    private static final String FCM_DEVICE_TOKEN = "fcmDeviceToken";
    private static final String LOGIN_METHOD = "loginMethod";
    private static final String PROFILE_PATH = "profilePath";
    private static final String APP_OPEN_FIRST_TIME = "appOpenFirstTime";
    private static final String MSG_SHOWN = "msgShown";
    private static final String PREVIEW_MSG_SHOWN = "previewMsgShown";
    private static final String SOCIAL_LOGIN = "socialLogin";

    /**
     * Created on the first getInstance call; it holds no data, since every value lives in
     * SharedPreferences.
     */
    private static Preferences instance;

    private Preferences() {
    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null)
            instance = new Preferences();
        return instance;
    }

    private SharedPreferences getPreferences() {
        // Fetches the file on every call through InviterApplication.getContext(), which must
        // return a usable context before any method here runs.
        return InviterApplication.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // apply() updates the in-memory copy at once, so a later get sees the value, and writes to
        // disk in the background without reporting failure.
        getPreferences().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getAccessToken() {
        return getString(ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        putString(ACCESS_TOKEN, accessToken);
    }

    public void setAppId(String appId) {
        putString(APP_ID, appId);
    }

    public void setAppSecret(String appSecret) {
        putString(APP_SECRET, appSecret);
    }

    public String getUserName() {
        return getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        putString(USER_NAME, userName);
    }

    public String getUserEmail() {
        return getString(USER_EMAIL, "");
    }

    public void setUserEmail(String userEmail) {
        putString(USER_EMAIL, userEmail);
    }

    public String getCity() {
        return getString(CITY, "");
    }

    public void setCity(String city) {
        putString(CITY, city);
    }

    public String getCountry() {
        return getString(COUNTRY, "");
    }

    public void setCountry(String country) {
        putString(COUNTRY, country);
    }

    public String getFcmDeviceToken() {
        return getString(FCM_DEVICE_TOKEN, "");
    }

    public void setFcmDeviceToken(String fcmDeviceToken) {
        putString(FCM_DEVICE_TOKEN, fcmDeviceToken);
    }

    public String getLoginMethod() {
        return getString(LOGIN_METHOD, "");
    }

    public void setLoginMethod(String loginMethod) {
        putString(LOGIN_METHOD, loginMethod);
    }

    public String getProfilePath() {
        // Returns null, not "", when no profile path has been stored.
        return getString(PROFILE_PATH, null);
    }

    public void setProfilePath(String profilePath) {
        putString(PROFILE_PATH, profilePath);
    }

    public boolean isAppOpenFirstTime() {
        // Defaults to true, so a fresh install, or storage after clear(), reads as a first open
        // until setIsAppOpenFirstTime(false) is called.
        return getPreferences().getBoolean(APP_OPEN_FIRST_TIME, true);
    }

    public void setIsAppOpenFirstTime(boolean isAppOpenFirstTime) {
        putBoolean(APP_OPEN_FIRST_TIME, isAppOpenFirstTime);
    }

    public boolean isMsgShown() {
        return getPreferences().getBoolean(MSG_SHOWN, false);
    }

    public void setMsgShown(boolean msgShown) {
        putBoolean(MSG_SHOWN, msgShown);
    }

    public boolean isPreviewMsgShown() {
        return getPreferences().getBoolean(PREVIEW_MSG_SHOWN, false);
    }

    public void setPreviewMsgShown(boolean previewMsgShown) {
        putBoolean(PREVIEW_MSG_SHOWN, previewMsgShown);
    }

    public boolean isSocialLogin() {
        return getPreferences().getBoolean(SOCIAL_LOGIN, false);
    }

    public void setIsSocialLogin(boolean isSocialLogin) {
        putBoolean(SOCIAL_LOGIN, isSocialLogin);
    }

    public void clear() {
        // Removes every key, including the first-open flag, so isAppOpenFirstTime() returns true
        // again afterwards.
        getPreferences().edit().clear().apply();
    }
}
