/*
 * Shows a modal message with a toolbar title, a heading, optional body text and two buttons, and
 * on confirm copies the body text to the system clipboard before notifying the caller.
 * getContentView inflates the layout and initDialog wires it, finding each view by resource name
 * through MResource. Cancel, the close icon, a tap outside and the back key all dismiss without
 * calling back.
 */
package com.rennonix.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonix.sdk.base.BaseNothingDialog;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class CopyDialog extends BaseNothingDialog {
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;
    private final CopyDialog.Callback mCallBack;

    public CopyDialog(Context context, String mToolbarTitle, String mTitle,String content, String mConfirm, CopyDialog.Callback mCallBack) {
        super(context);
        this.mToolbarTitle = mToolbarTitle;
        this.mTitle = mTitle;
        this.mContent = content;
        this.mConfirm = mConfirm;
        this.mCallBack = mCallBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // Inflated with a null parent, so the root's layout_ attributes are not turned into layout
        // params at this step.
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView tvToolbarTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_toolbar_title"));
        tvToolbarTitle.setText(mToolbarTitle);
        TextView tvTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_title"));
        tvTitle.setText(mTitle);
        ImageView ivColse = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_close"));
        ivColse.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_content"));
        // The body view is made visible only for non-empty content; for null or "" it keeps
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }
        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_cancel"));
        // The cancel label is fixed here, while the confirm label comes from the caller.
        cancelView.setText("取消");
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_confirm"));
        confirmView.setText(mConfirm);
        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text currently in the body view, which is mContent whenever that was
                // non-empty.
                ClipData clipData = ClipData.newPlainText("copy gift code", contentView.getText().toString());
                // If getSystemService returns null, the copy is skipped, but the callback and
                // dismiss still run.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                // mCallBack is not null-checked, so the constructor must receive a non-null
                // callback; it runs before dismiss.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }


    /**
     * Called once for each confirm tap, after the copy attempt.
     */
    public

    interface Callback {
        void confirm();
    }

}
