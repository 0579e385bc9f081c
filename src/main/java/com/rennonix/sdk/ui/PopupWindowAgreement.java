/*
 * Shows a centred consent popup for the user agreement and privacy policy and reports when the
 * user may go on through one OnAgreementClick callback. show first reads the isAgreement asset,
 * and unless it equals "true" the callback fires at once. Otherwise a stored "agree" value above
 * zero fires the callback, and with nothing stored the popup appears after a 500 ms delay.
 * Agreeing stores agree = 1, fires the callback and dismisses the popup, while a confirmed denial
 * ends the process. Set the callback before calling show, because the quick paths call it
 * immediately and a later set would miss them.
 */
package com.rennonix.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.rennonix.sdk.dialog.NormalDialog;
import com.rennonix.sdk.util.MResource;
import com.ql.sdk.utils.DisplayUtil;
import com.ql.sdk.utils.FileUtil;

/**
 * Popup shown once per install on launch until the user accepts the user agreement and privacy
 * policy; acceptance is stored as "agree" = 1 in the "AGREEMENT_VELVOLOR" preferences.
 */
public class PopupWindowAgreement extends PopupWindow {

    /**
     * Receiver of the proceed signal; it may be null, and each place that would call it checks for
     * null first.
     */
    private OnAgreementClick onAgreementClick;
    private AlertDialog alertDialog;

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        this.onAgreementClick = onAgreementClick;
    }

    public interface OnAgreementClick {
        void onClick();
    }

    public PopupWindowAgreement(final Context context) {
        // Inflated with a null root, so the layout root's own layout params are not applied; the
        // popup sets its size explicitly below.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "rennonix_layout_dialog_agreement_policy"), null);
        setContentView(view);

        // The width is fixed at 320 passed through DisplayUtil.dip2px, and the height follows the
        // content.
        setWidth(DisplayUtil.dip2px(context, 320f));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        View denyButton = view.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_deny_bt"));

        denyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only confirm is handled here: it ends the process with System.exit(0) without
                // storing anything, so the popup is offered again on the next launch.
                NormalDialog dialog = new NormalDialog(context, true, "提示", "拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？", "", "取消", "确认", new NormalDialog.Callback() {
                    @Override
                    public void confirm() {
                        System.exit(0);
                    }
                });
                dialog.show();
            }
        });
        View agreeButton = view.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_agree_bt"));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consent is saved before the callback runs, so any later show reads agree > 0 and
                // skips the popup.
                SharedPreferences spf = context.getSharedPreferences("AGREEMENT_VELVOLOR", Context.MODE_PRIVATE);
                spf.edit().putInt("agree", 1).apply();
                if (onAgreementClick != null) {
                    onAgreementClick.onClick();
                }
                // Dismissed after the callback; in the splash flow the callback has already
                // started the next activity and finished the host.
                PopupWindowAgreement.this.dismiss();
            }
        });


        View userAgreementView = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_agreement_policy_tv1"));
        userAgreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the document screen with a title and a content key that picks the text to
                // load; it is started from the popup's context, so no result comes back here.
                Intent intent = new Intent();
                intent.putExtra("title", "骐麟用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(context, AgreementActivity.class);
                context.startActivity(intent);
            }
        });


        View privacyPolicyView = view.findViewById(MResource.getIdByName(context, "id", "rennonix_id_agreemnt_policy_tv3"));
        privacyPolicyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(context, AgreementActivity.class);
                context.startActivity(intent);
            }
        });

        // Neither focusable nor outside-touchable, so taps outside do not close it; within this
        // class only the agree handler calls dismiss.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void show(final View view) {
        // The asset works as a switch: TextUtils.equals is false for null and for any string other
        // than exactly "true", and in those cases the popup is skipped.
        String isAgreement = FileUtil.assetFileName(view.getContext(), "isAgreement");
        //判断是否需要显示协议与隐私弹窗
        if (!TextUtils.equals(isAgreement, "true")) {
            if (onAgreementClick != null) {
                onAgreementClick.onClick();
            }
            return;
        }
        SharedPreferences spf = view.getContext().getSharedPreferences("AGREEMENT_VELVOLOR", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was stored, so a first launch takes the popup branch.
        int isAgree = spf.getInt("agree", 0);
        if (isAgree > 0) {
            if (onAgreementClick != null) {
                onAgreementClick.onClick();
            }
        } else {
            // new Handler() binds to the calling thread's looper, so show must run on a looper
            // thread such as the main thread. showAtLocation needs the anchor's window token, and
            // the delay moves the call past onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(view, Gravity.CENTER, 0, 0);
                }
            }, 500);
        }
    }

}
