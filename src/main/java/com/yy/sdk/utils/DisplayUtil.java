/*
 * Converts dp sizes to pixels using the context's display density, and reads the activity's
 * default display size in pixels. Each size call fills a new DisplayMetrics.
 */
package com.yy.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density and window size conversions.
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        // At density 1.5, 3 dp gives 4.5 + 0.5 = 5.0, which casts to 5 px. Adding 0.5 before the
        // cast rounds positive values to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dip) {
        return dp2px(context, dip);
    }

    public static int getWindowsWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getWindowsHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
