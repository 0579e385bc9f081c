package com.vellalor.sdk.mvp.view;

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
 * Base dialog with no title, a transparent background and no way to dismiss it by back press or
 * outside touch while its content stands. Subclasses supply the content view and their own setup.
 */
public abstract class BaseNothingDialog extends Dialog {

    protected Context mContext;
    public View mContentView;

    public abstract View getContentView();

    public abstract void initDialog();


    /**
     * Base Dialog
     * @param context   不能使用Application Context (防止 APIContext Leak)
     */
    public BaseNothingDialog(Context context) {
        super(context);
        // 防止 APIContext Leak
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 强制不可以以任何方式关闭
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Exceptions thrown while inflating or setting up the view are logged and swallowed. The
        // dialog can then appear without its content instead of crashing, so back or an outside
        // touch then closes it.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initBaseView();// BaseDialog 的方法,处理通用的
            initDialog();// 子 Dialog 的方法,处理自己的
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
            setCanceledOnTouchOutside(true);
        }
    }

    private void initBaseView() {
        if (mContentView == null) {
            return;
        }
    }

    public Context getBaseContext() {
        return mContext;
    }

    @Override
    public void show() {
        // super.show() is skipped when the context is not an Activity or the Activity is
        // finishing. The window attributes below are still applied in that case.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the dialog take focus and raise the soft keyboard, which
            // the visible soft-input mode then requests.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
