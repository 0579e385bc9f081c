package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennonix.sdk.mvp.Iface.INoticeDialogPresnetner;
import com.rennonix.sdk.util.MResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Builds and shows either a notice popup, with a title, a date and HTML content, or an install
 * prompt. Only one popup is held at a time, and each create call closes and replaces the previous
 * one.
 */
public class NoticeDialogPresenter implements INoticeDialogPresnetner {
    private View mLayoutView;
    private Window mWindow;
    private PopupWindow mPopWindow;

    @Override
    public void createNotice(Context context, String title, String html, String date) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "rennonix_layout_dialog_notice"), null);
        TextView titleNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_notice_tv_title"));
        TextView timeNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_notice_tv_date"));
        WebView contentNoticeWebView = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_notice_tv_content"));
        ImageButton closeNoticeIbtn = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_notice_ibtn_close"));

        closeNoticeIbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
            }
        });

        titleNoticeTv.setText(TextUtils.isEmpty(title) ? "" : title);
        // date is a unix timestamp in seconds
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The date string must parse as a whole number of seconds, or Long.valueOf throws. For
        // example, "1600000000" becomes 1600000000000 ms and is shown as a yyyy-MM-dd day.
        timeNoticeTv.setText(!TextUtils.isEmpty(date) ? sdr.format(new Date(Long.valueOf(date) * 1000L)) : "");
        contentNoticeWebView.setHorizontalScrollBarEnabled(false);
        contentNoticeWebView.setVerticalScrollBarEnabled(false);
        // The content is loaded as HTML with no base URL, so relative links and images inside it
        // have nothing to resolve against.
        contentNoticeWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

        cancel();
        mPopWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and back presses dismiss the popup.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());

        mWindow = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The window type is only changed when the Activity window is not active. API 26 and later
        // get the application overlay type, and older versions get the system alert type.
        if (!mWindow.isActive()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
        }

        // The whole Activity window is dimmed to 70% alpha while the notice is up, and the dismiss
        // listener below restores it to 1.0.
        lp.alpha = 0.7f;

        mWindow.setAttributes(lp);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = 1.0f;
                mWindow.setAttributes(lp);
            }
        });
    }

    @Override
    public void createInstallTip(Context context, String text, View.OnClickListener onClickListener, View.OnClickListener onCancelListener) {
        mLayoutView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "rennonix_layout_dialog_install"), null);
        TextView titleNoticeTv = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_install_tv_title"));
        titleNoticeTv.setText(TextUtils.isEmpty(text) ? "" : text);

        Button btnInstall = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_install_btn_install"));
        Button btnCancel = mLayoutView.findViewById(MResource.getIdByName(context, "id", "rennonix_id_install_btn_cancle_installtip"));
        btnInstall.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onCancelListener);
        cancel();
        mPopWindow = new PopupWindow(mLayoutView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void show() {
        // This must follow a create call. Otherwise mPopWindow and mLayoutView are null.
        mPopWindow.showAtLocation(mLayoutView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void dismiss() {
        mPopWindow.dismiss();
    }

    @Override
    public void cancel() {
        // Unlike dismiss(), this accepts a missing popup and clears the reference, so calling it
        // repeatedly changes nothing after the first call. The create calls use it to close the popup
        // they replace; a notice dimmed its Activity window even if it was never shown, so that
        // window is restored here too.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.alpha = 1.0f;
            mWindow.setAttributes(lp);
        }
    }
}
