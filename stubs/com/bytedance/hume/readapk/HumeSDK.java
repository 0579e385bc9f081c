package com.bytedance.hume.readapk;

import android.content.Context;

/** Stand-in for the HumeSDK channel reader: this package carries no channel, so it is always "". */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
