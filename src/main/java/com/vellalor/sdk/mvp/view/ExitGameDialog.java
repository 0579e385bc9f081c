/*
 * Confirms leaving the game in a dialog with no title and a transparent background that shows the
 * current username. Cancel dismisses; confirm runs the callback and then dismisses. Unlike
 * BaseNothingDialog, back or an outside touch can close it, and it builds its own content in
 * onCreate instead of leaving that to subclasses.
 */
package com.vellalor.sdk.mvp.view;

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

import androidx.annotation.NonNull;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.util.MgLog;
import com.rennonix.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {
    public View mContentView;
    private final Context mContext;
    private final Callback mCallBack;

    public interface Callback{
        void confirm();
    }

    /**
     * @param context   不能使用Application Context (防止 APIContext Leak)
     */
    public ExitGameDialog(@NonNull Context context, Callback callback) {
        super(context);
        mContext = context;
        mCallBack =callback;

        // Back and outside touches close this dialog without running the callback; only the
        // confirm view runs it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // 防止 APIContext Leak
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("ExitGameDialog of Context can't be ApplicationContext!!!");
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Errors while inflating or setting up the view are logged and swallowed. The dialog is
        // then left without content but can still be closed by back or an outside touch.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initDialog();// 子 Dialog 的方法,处理自己的
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }



    public View getContentView(){
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_exit_game"), null);
    }

    public void initDialog() {
        initView();
    }

    private void initView(){
        TextView username = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_username"));
        username.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancel = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_cancel"));
        TextView confirm = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_confirm"));

        cancel.setOnClickListener(OnClick.setOnClickListener(v->{
            dismiss();
        }));

        confirm.setOnClickListener(OnClick.setOnClickListener(v->{
            // The callback runs before dismiss and must be non-null, as it is called without a
            // check.
            mCallBack.confirm();
            dismiss();
        }));
    }


    @Override
    public void show() {
        // The dialog is displayed only for an Activity that is not finishing. The window settings
        // below are applied either way: full opacity, the content behind dimmed to half, and the
        // soft keyboard requested.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {

            super.show();
        }

        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.5f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these two flags lets the window take both focus and input-method focus.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

    }


}
