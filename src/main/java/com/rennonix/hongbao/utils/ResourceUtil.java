package com.rennonix.hongbao.utils;

import android.content.Context;

import com.rennonix.sdk.util.MResource;

/**
 * Looks up the module's resources by name in the host package (names without the SDK prefix).
 */
public class ResourceUtil {

    /**
     * A misspelt name fails only at run time, not at build time.
     */
    public static int getLayout(Context context, String name) {
        return MResource.getIdByName(context, "layout", name);
    }

    public static int getDrawable(Context context, String name) {
        return MResource.getIdByName(context, "drawable", name);
    }

    public static int getViewId(Context context, String name) {
        return MResource.getIdByName(context, "id", name);
    }
}
