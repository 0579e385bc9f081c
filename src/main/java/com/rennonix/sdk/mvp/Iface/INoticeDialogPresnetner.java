/*
 * Builds one dialog, either a notice from a title, HTML body and date or an install tip with
 * confirm and cancel listeners, then shows, dismisses or cancels it.
 */
package com.rennonix.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

/**
 * The notice and install-tip dialogs.
 */
public interface INoticeDialogPresnetner {
    void createNotice(Context context, String title, String html, String date);

    void createInstallTip(Context context, String text, View.OnClickListener onClickListener, View.OnClickListener onCancelListener);

    void show();

    void dismiss();

    void cancel();
}
