/*
 * Provides a base for untitled dialogs with a transparent window background that must be built on
 * a context other than the application context. The constructor sets up the window and makes the
 * dialog non-cancelable, which subclasses may loosen afterwards. When the dialog is created,
 * onCreate takes the subclass view from getContentView, stores it in mContentView and then calls
 * initDialog so the subclass can wire it up. show() displays the dialog only over a live Activity
 * and then sets dimming, focus and soft-input behaviour on the window.
 */
package com.rennonix.sdk.base;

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

public abstract class BaseNothingDialog extends Dialog {
    /**
     * Assigned in onCreate from getContentView, so it is null until then; subclasses should read
     * it only from initDialog onward.
     */
    public View mContentView;
    protected Context mContext;

    public Context getBaseContext() {
        return mContext;
    }

    public BaseNothingDialog(Context context) {
        super(context);
        // Rejects a context that equals its own application context, because a dialog window needs
        // an Activity-backed context to be shown.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Subclass constructors run after this and may turn cancelling back on, as every subclass
        // here does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception while building the view is logged and swallowed, so a broken subclass
        // leaves an empty dialog instead of crashing, which back or an outside touch closes.
        try {
            setContentView(mContentView = getContentView());
            initBaseView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
            setCanceledOnTouchOutside(true);
        }
    }

    public abstract View getContentView();

    public abstract void initDialog();

    private void initBaseView() {
        if (mContentView == null) {
            return;
        }
    }

    @Override
    public void show() {
        // A non-Activity or finishing Activity context skips the show, but the window settings
        // below are still applied.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f; // 0f 透明
            getWindow().setAttributes(lp);
            // FLAG_DIM_BEHIND must be set for the dimAmount above to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
