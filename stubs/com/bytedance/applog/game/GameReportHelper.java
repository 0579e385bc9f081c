/*
 * AppLog reports these game events; here they go only to logcat and to a list that nothing reads.
 */
package com.bytedance.applog.game;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AppLog's game events: records each event in memory and sends nothing. */
public class GameReportHelper {
    private static final List<String> EVENTS = new ArrayList<>();

    public static void onEventRegister(String method, boolean isSuccess) {
        record("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }

    private static synchronized void record(String event) {
        EVENTS.add(event);
        Log.i("AppLog", "event " + event);
    }
}
