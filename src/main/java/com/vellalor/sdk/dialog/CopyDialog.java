/*
 * Shows a toolbar title, a title and optional content, with cancel, close and confirm controls,
 * and copies the content text to the clipboard on confirm. The base class inflates the view and
 * calls initDialog on creation, and initView then resolves each view by resource name and attaches
 * the listeners. The cancel label is fixed text, while the confirm label comes from the caller.
 * Cancel, close, back and an outside touch dismiss the dialog without calling the callback.
 * Confirm copies, calls the callback and then dismisses.
 */
package com.vellalor.sdk.dialog;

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
    private final Callback mCallBack;

    /**
     * The callback must be non-null because confirm calls it without a check.
     */
    public CopyDialog(Context context, String toolbarTitle, String title, String content, String confirm, Callback callback) {
        super(context);
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callback;
        // Overrides the non-cancelable default set by the base constructor.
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

        // Ids are looked up by name at runtime, so a missing id gives a null view and the setText
        // throws; the base onCreate catches that and leaves the dialog partly built.
        TextView toolbarTitleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_toolbar_title"));
        toolbarTitleView.setText(mToolbarTitle);

        TextView titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_title"));
        titleView.setText(mTitle);

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_content"));

        // Null or empty content leaves the view with the visibility and text the layout defines.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_normal_cancel"));
        cancelView.setText("取消");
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

                ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text the content view shows, not mContent, so with empty content it
                // copies whatever text the layout holds.
                ClipData clipData = ClipData.newPlainText("copy gift code", contentView.getText().toString());
                // If the clipboard service is unavailable, nothing is copied, but the callback
                // still runs and the dialog still closes.
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                mCallBack.confirm();
                dismiss();
            }
        }));

    }

    /**
     * Called only from the confirm button, after the copy attempt.
     */
    public interface Callback {
        void confirm();
    }

}
