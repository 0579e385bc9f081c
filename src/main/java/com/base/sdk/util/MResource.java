package com.base.sdk.util;

import android.content.Context;

/**
 * Looks up resource ids by name in the host package, so the SDK code needs no R class.
 */
public class MResource {

    /**
     * @param type resource type, e.g. "layout", "id", "drawable", "style"
     * @return the id, or 0 when the host has no such resource
     */
    public static int getIdByName(Context context, String type, String name) {
        // Looked up by name at run time, so a misspelt name gives 0 instead of failing the build.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
