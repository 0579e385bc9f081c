/*
 * Builds a general confirm dialog from the shared normal layout, with caller-supplied labels for
 * the toolbar title, title, content, cancel and confirm. An option centres the title. The base
 * class inflates the view and then calls initDialog, and initView fills the views resolved by
 * resource name and attaches the listeners. Close, cancel, back and an outside touch dismiss the
 * dialog. Only confirm calls the callback, and it dismisses afterwards.
 */
package com.vellalor.sdk.dialog;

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

    private TextView titleView;
    /**
     * Boxed value that is unboxed in initView, so passing null to the constructor throws there,
     * and the base onCreate catches the exception.
     */
    private Boolean mTitleViewCenter = false;
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    private final Callback mCallBack;

    /**
     * The callback must be non-null, since confirm calls it without a check.
     */
    public NormalDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String title, String content, String cancel, String confirm, Callback callback) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callback;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_normal"), null);
    }


    @Override
    public void initDialog() {
        initView();

    }

    private void initView() {

        TextView toolbarTitleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_toolbar_title"));
        toolbarTitleView.setText(mToolbarTitle);

        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_title"));
        LinearLayout rootView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_root"));
        titleView.setText(mTitle);

        // Centering sets the root gravity and removes the title's start margin so it is not pushed
        // off centre. This needs the title's parent to be a LinearLayout, or the cast throws.
        if (mTitleViewCenter) {
            rootView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            layoutParams.setMarginStart(0);
            titleView.setLayoutParams(layoutParams);
        }

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_content"));

        // Null or empty content keeps the layout's own visibility and text for this view.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_cancel"));
        // Unlike CopyDialog, the cancel label comes from the caller and can be null.
        cancelView.setText(mCancel);
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_confirm"));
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
                // The callback runs before dismiss, so it sees the dialog still showing.
                mCallBack.confirm();
                dismiss();
            }
        }));

    }

    /**
     * Called only from the confirm button, never on cancel, close, back or an outside touch.
     */
    public interface Callback {
        void confirm();
    }

}
