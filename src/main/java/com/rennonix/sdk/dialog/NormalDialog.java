/*
 * Shows a general confirm dialog with a toolbar title, a heading that can be centered, optional
 * body text, and cancel and confirm labels supplied by the caller. The constructor only stores
 * these values; initView binds them to views found by resource name through MResource. Only the
 * confirm button reaches the Callback; cancel, the close icon, an outside tap and the back key
 * just dismiss.
 */
package com.rennonix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.sdk.base.BaseNothingDialog;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class NormalDialog extends BaseNothingDialog {
    /**
     * The constructor always replaces the initial false, and because the field is a boxed Boolean,
     * passing null causes a NullPointerException when initView unboxes it.
     */
    private Boolean mTitleViewCenter = false;
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;
    /**
     * Kept as a field but read only inside initView.
     */
    private TextView titleView;

    public NormalDialog(Context context, Boolean titleViewCenter, String mToolbarTitle, String mTitle, String content, String cancel, String confirm, Callback mCallBack) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        this.mToolbarTitle = mToolbarTitle;
        this.mTitle = mTitle;
        this.mContent = content;
        this.mCancel = cancel;
        this.mConfirm = confirm;

        this.mCallBack = mCallBack;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView tvToolbarTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_toolbar_title"));
        tvToolbarTitle.setText(mToolbarTitle);
        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_title"));
        LinearLayout root = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_root"));
        titleView.setText(mTitle);
        // Centering sets the root's gravity to CENTER and sets the title's start margin to 0, so
        // any margin from the layout no longer pushes it off center.
        if (mTitleViewCenter) {
            root.setGravity(Gravity.CENTER);
            // The cast requires the title's parent to be a LinearLayout, because a view's layout
            // params take the type of its parent.
            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            titleParams.setMarginStart(0);
            titleView.setLayoutParams(titleParams);
        }
        ImageView ivColse = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_close"));
        ivColse.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_content"));
        // Null or empty content leaves the body view at the layout's own visibility, so the body
        // only appears when text is given.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }
        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_normal_cancel"));
        // A null label leaves the button empty rather than keeping the layout's default text.
        cancelView.setText(mCancel);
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
                // mCallBack has no null check, so callers must pass one; confirm runs before
                // dismiss.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }


    public

    interface Callback {
        void confirm();
    }

}
