/*
 * Base dialog that removes the title and makes the background transparent, refuses a context equal
 * to its application context, and can't be dismissed by back or by touching outside. In onCreate
 * it asks the subclass for its view through getContentView, installs it and then calls initDialog,
 * so mContentView is already set when initDialog runs. show() only displays the dialog for an
 * Activity that is not finishing, then dims what lies behind and lets the window take focus and
 * keyboard input.
 */
package com.rennonix.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rennonix.sdk.util.MgLog;

/**
 * ui-dialog 的基类不进行绑定
 */

public abstract class BaseNothingDialog extends Dialog {
    /**
     * Null until onCreate has run, so subclasses should only use it from initDialog or later.
     */
    public View mContentView;
    protected Context mContext;

    public Context getBaseContext() {
        return mContext;
    }

    public BaseNothingDialog(Context context) {
        super(context);
        // Rejects the context when it equals its own application context, so the dialog is tied to
        // a window-owning context.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Subclass dialogs can only be closed by their own buttons, not by back or an outside
        // touch, unless their content fails to build (onCreate).
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If building the view throws, the error is logged and the dialog is made closable by an
        // outside touch, so the user isn't stuck with it.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
            setCanceledOnTouchOutside(true);
        }
    }

    private void initBaseView() {
        if (mContentView == null) {

        }
    }

    @Override
    public void show() {
        // super.show() is skipped unless mContext is an Activity that isn't finishing. The window
        // settings below are applied in either case.
        if (mContext instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                super.show();
            }
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            // Dims the content behind to half. The clearFlags call lets the window take focus and
            // input-method input, and the keyboard is asked to show.
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public abstract View getContentView();

    public abstract void initDialog();
}
