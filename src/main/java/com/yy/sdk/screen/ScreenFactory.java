package com.yy.sdk.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Gives the notch (display cutout) facts of the screen the SDK draws on.
 */
public class ScreenFactory {

    public interface INotchScreen {
        boolean isNotchSupport(Context context);

        /**
         * @return the depth of the notch in pixels, 0 without one
         */
        int getNotchHeight(Context context);
    }

    public static INotchScreen createScreen() {
        // Always the cutout reader; no other implementation is chosen here.
        return new CutoutScreen();
    }

    /**
     * Reads the platform's display cutout (Android 9+) from an activity's window; other contexts
     * and older systems report no notch.
     */
    private static class CutoutScreen implements INotchScreen {

        @Override
        public boolean isNotchSupport(Context context) {
            return cutout(context) != null;
        }

        @Override
        public int getNotchHeight(Context context) {
            DisplayCutout cutout = cutout(context);
            if (cutout == null) {
                return 0;
            }
            // The deepest of the four safe insets, so a notch on any side counts, e.g. top 80 and
            // left 0 gives 80.
            return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                    Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
        }

        private DisplayCutout cutout(Context context) {
            // DisplayCutout exists only from API 28, and only an activity has a window to read.
            if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
                return null;
            }
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            // The insets are null before the decor view is attached, so early calls report no
            // notch.
            return insets == null ? null : insets.getDisplayCutout();
        }
    }
}
