/*
 * Drives the first page of phone registration. initView puts one TextWatcher on the phone and code
 * inputs, which keeps the send and next buttons enabled according to phoneEnable and a
 * six-character code. The send button opens a CaptchaDialog, whose answer goes with the phone to
 * RegisterPhonePresenter.sendSms; a successful send starts countdown. The next button, after the
 * agreement check, asks the presenter to check the code, and on success pushes the password page
 * onto the back stack. mDisposable holds the running countdown and is read by both the watcher and
 * onDestroy.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.rennonix.sdk.mvp.view.CaptchaDialog;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Phone registration, first page: the phone, the SMS code sent behind an image captcha (60-second
 * resend countdown) and the agreement check box; next checks the code and opens the password page.
 */
public class RegisterPhoneFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private RegisterPhonePresenter mRegisterPhonePresenter;
    private Disposable mDisposable;
    private EditText mEtPhone;
    private EditText mVerifyCodeEt;
    private TextView mNextBtn;
    private CheckBox mCheckBox;
    /**
     * Seconds the send button stays locked after a successful send: countdown shows 60s, 59s and
     * so on, and re-enables the button at 0.
     */
    private final int SEND_TIME = 60;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // Views are wired before the presenter exists. This order works because every listener
        // reads mRegisterPhonePresenter only on a click, after onCreateView has returned.
        initView(view);
        mRegisterPhonePresenter = new RegisterPhonePresenter();
        mRegisterPhonePresenter.attachView(this);
    }

    private void initView(View view) {
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_et_verifyCode"));
        mNextBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_btn"));
        mCheckBox = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_cb"));
        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_tv_phone_register_sendsms"));
        TextView toLogin = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_phone_register_btn_to_login"));

        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this page with the username login page. v.getContext() is cast to
                // Activity, so the view must sit in an activity context.
                ViewManager.startFragment((Activity) v.getContext(), "com.rennonix.sdk.ui.LoginUserNameFragment");
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the countdown runs the send button stays disabled.
                if (mDisposable == null || mDisposable.isDisposed()) {
                    sendSmsBtn.setEnabled(phoneEnable());
                }
                // Example: a phone that CheckUtils accepts plus "123456" enables next. "12345" or
                // "1234567" does not, because only an exact length of six after trimming counts.
                mNextBtn.setEnabled(phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        mEtPhone.addTextChangedListener(watcher);
        mVerifyCodeEt.addTextChangedListener(watcher);
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha comes first. sendSms runs only when the dialog confirms, and it
                // carries the typed text and the dialog's random value along with the trimmed
                // phone.
                new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String text, String random) {
                        mRegisterPhonePresenter.sendSms(mEtPhone.getText().toString().trim(), text, random, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean success) {
                                // After a failed send the button stays enabled so the user can
                                // retry; only a success locks it.
                                if (success) {
                                    countdown(sendSmsBtn);
                                }
                            }
                        });
                    }
                }).show();
            }
        }));
        mNextBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same agreement gate as the other registration pages: nothing is sent until the
                // box is ticked.
                if (!mCheckBox.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                mRegisterPhonePresenter.checkCode(mEtPhone.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            // The page is added to the back stack, so the password page's back
                            // button can pop back to this one.
                            ViewManager.startFragmentAddToBack(mFragment, "com.rennonix.sdk.ui.RegisterSettingPasswordFragment");
                        }
                    }
                });
            }
        }));
    }

    /**
     * Also checked when the countdown ends, so the send button comes back enabled only if the
     * phone field still holds a valid number.
     */
    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    /**
     * Disables the send button for SEND_TIME seconds, showing the seconds left, then restores it.
     */
    private void countdown(final TextView sendSmsBtn) {
        sendSmsBtn.setEnabled(false);
        // The gray color marks the locked state and is replaced when the count reaches zero.
        sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(sendSmsBtn.getContext(), "color", "rennonix_color_gray99")));
        sendSmsBtn.setText(SEND_TIME + "s");
        // interval emits 0, 1, 2 and so on, once a second, on the io scheduler. take(60) stops
        // after 60 ticks, and map turns tick t into 60-(t+1). The labels therefore run from 59s
        // down to 1s, and tick 59 gives 0, which restores the button. Values move to the main
        // thread before any view is touched.
        mDisposable = Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                .take(SEND_TIME)
                .map(tick -> SEND_TIME - (tick + 1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(left -> {
                    // At zero the normal look comes back through a color state list. The button
                    // becomes usable again only if phoneEnable still holds.
                    if (left == 0) {
                        sendSmsBtn.setTextColor(sendSmsBtn.getContext().getResources().getColorStateList(MResource.getIdByName(sendSmsBtn.getContext(), "color", "rennonix_drawable_count_bg_selector")));
                        sendSmsBtn.setEnabled(phoneEnable());
                        sendSmsBtn.setText("发送验证码");
                    } else {
                        sendSmsBtn.setText(left + "s");
                    }
                });
    }

    @Override
    public void onDestroy() {
        mRegisterPhonePresenter.detachView();
        // mDisposable is null if no SMS was ever sent. Disposing it stops further ticks from
        // updating the button of a destroyed view.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * This page takes no results from other activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        // Needs the fragment to be attached, since getActivity() supplies the context.
        Toast.makeText(mFragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        mFragment.getActivity().finish();
    }
}
