package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Stand-in for the AppLog analytics SDK: logs what it is given and sends nothing. */
public class AppLog {
    public static void setEncryptAndCompress(boolean enable) {
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.i("AppLog", "init appId=" + config.appId + " channel=" + config.channel);
    }

    public static void setUserUniqueID(String id) {
        Log.i("AppLog", "user " + id);
    }
}
