/*
 * Writes error messages to the Android log under one fixed tag; String.valueOf logs a null message
 * as the text "null".
 */
package com.evsaren.core;

import android.util.Log;

public class Loggers {

    private static final String TAG = "Inviter";

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
