package com.rennonix.sdk.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public class MgLog {

    private static final String TAG = "rennonix_sdk";

    /**
     * Logs at debug level; a null message (e.g. an exception without one) is logged as "null".
     */
    public static void msg(String msg) {
        // Logs at debug level under one tag, so filter logcat by "rennonix_sdk" to see SDK
        // messages.
        Log.d(TAG, String.valueOf(msg));
    }
}
