/*
 * Stand-in for the SafeDK logger called before startActivity by RatingDialogs and several
 * screens: writes the message to the debug log.
 */
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {

    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
