/*
 * Shows the username from UserManager with cancel and confirm buttons. Cancel, back and an outside
 * touch only dismiss. Confirm calls the callback and then dismisses.
 */
package com.vellalor.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.base.BaseNothingDialog;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class LogoutDialog extends BaseNothingDialog {


    private final Callback mCallBack;

    /**
     * The callback must be non-null, because confirm calls it unchecked.
     */
    public LogoutDialog(Context context, Callback callback) {
        super(context);
        mCallBack = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext)
                .inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_logout"), null);
    }


    @Override
    public void initDialog() {
        initView();

    }

    private void initView() {

        TextView usernameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_username"));
        // Read once, when the view is built on first creation, so reshowing the same instance
        // keeps the old name.
        usernameView.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_cancel"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_confirm"));

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }

    /**
     * Called only from the confirm button; dismissing in any other way never calls it.
     */
    public interface Callback {
        void confirm();
    }

}
