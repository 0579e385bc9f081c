package com.rennonix.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * One loading dialog for code that has no view of its own to show it (fragment presenters).
 */
public class DialogUtil {

    /**
     * Holds the shown dialog, and through it its activity, until the next hideLoading or
     * showLoading.
     */
    private static Dialog sLoading;

    /**
     * Shows the loading dialog with a tip on the given activity context, replacing any shown one.
     */
    public static void showLoading(Context context, String msg) {
        hideLoading();
        // The context must be an activity, because a dialog shown on an application context throws
        // on show.
        sLoading = new Dialog(context, MResource.getIdByName(context, "style", "rennonix_base_style_customDialog"));
        View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "base_fragment_progress_dialog"), null);
        ((TextView) view.findViewById(MResource.getIdByName(context, "id", "id_progress_tv_tip"))).setText(msg);
        // Neither back nor an outside tap closes it, so every showLoading needs a matching
        // hideLoading.
        sLoading.setCancelable(false);
        sLoading.setCanceledOnTouchOutside(false);
        sLoading.setContentView(view);
        sLoading.show();
    }

    /**
     * Hides the loading dialog; safe when none is shown.
     */
    public static void hideLoading() {
        if (sLoading != null && sLoading.isShowing()) {
            sLoading.dismiss();
        }
        // Cleared even when the dialog is not showing.
        sLoading = null;
    }
}
