/*
 * Sends SDK log text to Android's Log under one fixed tag, at a priority picked by the LEVEL
 * constant. With LEVEL set to D, every message goes out at debug priority. setVisible turns all
 * output on or off for the whole process.
 */
package com.rennonix.hongbao.utils;

import android.util.Log;

/**
 * 打印输出日志tools
 */

public class LogUtil {
    private static final int W = 3;

    private static final int D = 1;


    private static final int V = 0;
    private static final int I = 2;

    private static final int E = 4;
    private static boolean isVisible = true;

    private static final int LEVEL = D;

    /**
     * 设置是否输出日志
     * @param visibile
     */
    public static void setVisible(boolean visibile) {
        isVisible = visibile;
    }

    private static final String TAG = "yy_sdk_" + "hong_bao";

    /**
     *
     * D = 1;
     * I = 2;
     * W = 3;
     * E = 4;
     * @param msg
     */
    public static void msg(String msg) {
        if (isVisible) {
            // LEVEL is fixed, so only one branch is ever taken; V and any unlisted value fall to
            // verbose.
            switch (LEVEL) {
                case E:
                    Log.e(TAG, msg);
                    break;
                case W:
                    Log.w(TAG, msg);
                    break;
                case I:
                    Log.i(TAG, msg);
                    break;
                case D:
                    Log.d(TAG, msg);
                    break;
                default:
                    Log.v(TAG, msg);
                    break;
            }
        }
    }
}
