/*
 * Exit-confirmation dialog that shows the current username with cancel and confirm buttons. Cancel
 * only dismisses, while confirm calls the callback and then dismisses. Unlike BaseNothingDialog it
 * can be closed by back or an outside touch, but it refuses an application context and uses the
 * same show-time window rules.
 */
package com.rennonix.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {
    public View mContentView;
    private final Context mContext;
    private final Callback mCallBack;

    public ExitGameDialog(Context context, Callback callback) {
        super(context);
        this.mContext = context;
        this.mCallBack = callback;
        // Because the dialog is cancelable, back and outside touches still close it even if
        // building the view fails in onCreate.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("ExitGameDialog of Context can't be ApplicationContext!!!");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure here is logged and ignored, which leaves the dialog without its button
        // listeners.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_exit_game"), null);
    }

    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView usernameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_username"));
        // Uses the one-argument getUsername, while the order requests use the two-argument form.
        usernameView.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancel = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_cancel"));
        TextView confirm = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_confirm"));

        cancel.setOnClickListener(OnClick.setOnClickListener(v -> ExitGameDialog.this.dismiss()));

        confirm.setOnClickListener(OnClick.setOnClickListener(v -> {
            // The callback runs before dismiss, so it is called while the dialog is still showing.
            mCallBack.confirm();
            ExitGameDialog.this.dismiss();
        }));
    }

    @Override
    public void show() {
        // The dialog is shown only for an Activity that isn't finishing, then made to dim what
        // lies behind, take focus and ask for the keyboard.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public interface Callback {
        void confirm();
    }
}
