/*
 * Asks the user to confirm logging out and shows the current username read from the UserManager
 * singleton. Confirm calls the callback and then dismisses; cancel, a tap outside or the back key
 * only dismiss.
 */
package com.rennonix.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.base.BaseNothingDialog;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class LogoutDialog extends BaseNothingDialog {
    private final LogoutDialog.Callback mCallBack;

    /**
     * The callback must be non-null, since the confirm handler calls it without a check.
     */
    public LogoutDialog(Context context, LogoutDialog.Callback mCallBack) {
        super(context);
        this.mCallBack = mCallBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_logout"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView tvUsername = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_username"));
        // The name is fetched when initView runs, not in the constructor, so it shows the value
        // stored at that point.
        tvUsername.setText(UserManager.getInstance().getUsername(getContext()));
        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_cancel"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_confirm"));
        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs synchronously before dismiss, so the dialog is still showing
                // while the caller's work runs.
                mCallBack.confirm();
                dismiss();
            }
        }));


    }

    /**
     * Called once for each confirm tap.
     */
    public interface Callback {
        void confirm();
    }
}
