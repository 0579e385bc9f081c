package com.rennonix.sdk.util;

import android.content.Context;

/**
 * Screen size in pixels, in the current orientation.
 */
public class DimensionUtil {

    /**
     * Width and height swap after rotation, so read them again rather than keeping them.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
