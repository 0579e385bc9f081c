package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test support, standing in for AppCompat's class of this name, which this build does not have.
 * Glide's placeholder loading names it; Robolectric cannot rewrite that Glide code for the tests
 * without it. At run time Glide then finds the rest of AppCompat missing and loads the drawable
 * without it, as on a device.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        // The given theme is not applied; resource 0 leaves the base class to pick its default.
        super(base, 0);
    }
}
