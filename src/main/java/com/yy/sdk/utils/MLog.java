package com.yy.sdk.utils;

import android.util.Log;

/**
 * Log of the public SDK layer.
 */
public class MLog {

    private static final String TAG = "yy_sdk";

    /**
     * @param priority an android.util.Log priority, e.g. Log.INFO
     */
    public static void msg(int priority, String msg) {
        // String.valueOf passes a null message on as "null" rather than null.
        Log.println(priority, TAG, String.valueOf(msg));
    }

    public static void msg(String msg) {
        msg(Log.DEBUG, msg);
    }
}
