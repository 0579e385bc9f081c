/*
 * Collects a code typed by the user and hands the trimmed text to a callback set through
 * setCallback. A text watcher enables the convert button only while the trimmed input is
 * non-empty. Until the first edit, the button's enabled state is whatever the layout declares.
 * Convert does not dismiss the dialog, so the caller decides when to close it. Close, back and an
 * outside touch dismiss it without calling the callback.
 */
package com.vellalor.sdk.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonix.sdk.base.BaseNothingDialog;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

public class VoucherConvertDialog extends BaseNothingDialog {


    /**
     * Null until setCallback is called, and the convert click calls it without a check, so it must
     * be set before the user can tap convert.
     */
    private Callback mCallBack;

    public VoucherConvertDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setCallback(Callback mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext)
                .inflate(MResource.getIdByName(mContext, "layout", "vellalor_layout_dialog_voucher_convert"), null);
    }


    @Override
    public void initDialog() {
        initView();

    }

    private void initView() {

        EditText codeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_code"));

        ImageView closeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_close"));
        closeView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));

        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_convert"));

        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Checks the whole field, not just the changed range. For example, "  " trims to
                // empty and disables the button, while " AB1 " enables it.
                confirmView.setEnabled(!TextUtils.isEmpty(codeView.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the trimmed code, so " AB1 " arrives as "AB1". The dialog stays open for
                // the caller to dismiss or reuse.
                mCallBack.confirm(codeView.getText().toString().trim());
            }
        }));

    }

    /**
     * Receives a non-empty trimmed code whenever the button was enabled by an edit.
     */
    public interface Callback {
        void confirm(String code);
    }

}
