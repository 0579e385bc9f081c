/*
 * Takes a voucher code typed by the user and hands the trimmed code to a Callback when the convert
 * button is pressed. The convert button is enabled only while the input holds non-whitespace text.
 * Pressing it leaves the dialog open, so the caller decides when to dismiss. The close icon, an
 * outside tap and the back key dismiss it.
 */
package com.rennonix.sdk.dialog;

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
    private Callback mCallBack;

    public VoucherConvertDialog(Context mContext) {
        super(mContext);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Must be called before the convert button is tapped, since the click handler calls mCallBack
     * without a null check.
     */
    public void setCallback(Callback callback) {
        this.mCallBack = callback;
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "rennonix_layout_dialog_voucher_convert"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        EditText codeView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_code"));
        ImageView ivColse = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_close"));
        ivColse.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_convert"));

        codeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enabled state follows the trimmed text: "  AB12 " enables the button and "
                // " disables it. Until the first edit, the button keeps the enabled state set in
                // the layout.
                confirmView.setEnabled(!TextUtils.isEmpty(codeView.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the trimmed text, so "  AB12 " arrives as "AB12"; this handler does not
                // dismiss the dialog.
                mCallBack.confirm(codeView.getText().toString().trim());
            }
        }));

    }


    public interface Callback {
        void confirm(String code);
    }

}
