/*
 * Drives the password page that follows the code check in phone registration. initView puts a
 * TextWatcher on both password fields; it enables the register button when CheckUtils.isPassword
 * accepts the first and the second matches it. A back button pops the fragment back stack. Two
 * presenters share this object as their view. RegisterPhonePresenter creates the account, and on
 * success UserPresenter logs in with the phone that RegisterPhonePresenter reports and the
 * password just set.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.rennonix.sdk.mvp.presenter2.account.UserPresenter;
import com.rennonix.sdk.ui.AgreementActivity;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

/**
 * Phone registration, password page: the password twice and the agreement check box (ticked by
 * the agreement page's result); register creates the account for the checked phone and logs in.
 */
public class RegisterSettingPasswordFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private RegisterPhonePresenter mRegisterPhonePresenter;
    private UserPresenter mUserPresenter;
    private EditText mPasswordEt;
    private EditText mRePasswordEt;
    private CheckBox mCheckBox;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        initView(view);
        mRegisterPhonePresenter = new RegisterPhonePresenter();
        mRegisterPhonePresenter.attachView(this);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
    }

    private void initView(View view) {
        mPasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_password_et"));
        mRePasswordEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_password_et_resetting"));
        // Uses the same resource name as the first page's agreement box, but is looked up in this
        // page's own layout.
        mCheckBox = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_cb"));
        final TextView registerBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_password_btn"));
        View back = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_password_back"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the phone and code page, which was pushed with
                // startFragmentAddToBack.
                mFragment.getParentFragmentManager().popBackStack();
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "abc123" and "abc123 " enable the button, since both sides are trimmed;
                // "abc123" and "abc12" do not.
                String password = mPasswordEt.getText().toString().trim();
                registerBtn.setEnabled(CheckUtils.isPassword(password) && password.equals(mRePasswordEt.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mPasswordEt.addTextChangedListener(watcher);
        mRePasswordEt.addTextChangedListener(watcher);
        registerBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box can be ticked by hand or by a confirming result from the agreement page.
                if (!mCheckBox.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // Captured once, so the login after registration uses exactly the password that
                // was sent.
                final String password = mPasswordEt.getText().toString().trim();
                // Both fields go to the presenter, even though the watcher has already matched
                // them.
                mRegisterPhonePresenter.register(password, mRePasswordEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        // The phone is the new account's username; logging in ends the
                        // registration as the login page would.
                        if (success) {
                            // getPhone is static, so this page reads the phone without holding the
                            // first page's presenter.
                            mUserPresenter.login(mFragment.getActivity(), true, RegisterPhonePresenter.getPhone(), password);
                        }
                    }
                });
            }
        }));
    }

    /**
     * The agreement page answers RESULT_OK with "confirm" or "cancel", which ticks or clears the
     * check box.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, or a null Intent, leaves the box as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            mCheckBox.setChecked(AgreementActivity.CONFIRM.equals(data.getStringExtra(AgreementActivity.KEY_RESULT_EXTRA)));
        }
    }

    @Override
    public void onDestroy() {
        // Both presenters were attached in onCreateView and are detached together.
        mRegisterPhonePresenter.detachView();
        mUserPresenter.detachView();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String msg) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showErr() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Closes the host activity, which ends the whole registration flow.
        mFragment.getActivity().finish();
    }
}
