/*
 * Drives a forgot-password screen: it binds the phone and code fields and buttons from a
 * fragment's view, enables the send and next buttons as the input becomes valid, and hands the
 * network steps to a ForgetPasswordPresenter to which it attaches itself as the view. A code is
 * sent only after a captcha dialog is confirmed; on success it picks the account whose id
 * checkCode will need and runs a 60-second countdown on the send button. The chosen account lives
 * in userNumberEntity and defaultPosition, which the account popup, the post-send picker and the
 * next button all share. onCreateView must run before anything else, and onDestroy detaches the
 * presenter and stops the countdown.
 */
package com.rennonix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.ViewManager;
import com.rennonix.sdk.bean.account.UserListEntity;
import com.rennonix.sdk.bean.account.UserNumberEntity;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.ForgetPasswordPresenter;
import com.rennonix.sdk.mvp.view.CaptchaDialog;
import com.rennonix.sdk.ui.PopupWindowName;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves both as the fragment's presenter and as the user view the inner presenter is attached to,
 * so showToast and getContext below answer for that presenter too.
 */
public class ForgetPasswordFragmentPresenter implements IForgetPasswordFragmentPresenter, IViewContract.IUserView {
    private Fragment mFragment;
    private ForgetPasswordPresenter mForgetPasswordPresenter;
    /**
     * Holds the subscription of the latest countdown so onDestroy can stop its ticks once the
     * screen goes away.
     */
    private Disposable mDisposable;
    private EditText mEtPhone;
    private EditText mVerifyCodeEt;
    private TextView mNextBtn;
    private TextView accountBtn;
    /**
     * Seconds in the resend countdown, also used as the number of interval ticks taken.
     */
    private final int SEND_TIME = 60;
    /**
     * Index into the user list of the chosen account, starting at the first; kept across popups so
     * each one opens on the last choice.
     */
    private int defaultPosition = 0;
    /**
     * Account whose id checkCode sends; null until a send succeeds or an entry is picked in the
     * account popup.
     */
    private UserNumberEntity userNumberEntity;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // mFragment is set first because getContext and showToast read it, and the click handlers
        // set up in initView call them.
        mFragment = fragment;
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Assumes onCreateView has run, since the presenter is created there.
        mForgetPasswordPresenter.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void initView(Fragment fragment, View view) {
        // View ids are looked up by resource name at runtime through MResource rather than through
        // generated constants.
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_forget_password_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_forget_password_et_vaildcode"));
        mNextBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_forget_password_btn_login"));
        accountBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_setting_new_password_account"));

        TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_tv_forget_password_sendsms"));
        TextView textBackLogin = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_forget_password_btn_to_login"));
        //返回到登录输入账号密码界面
        textBackLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target fragment is named by its class name as a string and started on the
                // activity that hosts the clicked view.
                ViewManager.startFragment((Activity) v.getContext(), "com.rennonix.sdk.ui.LoginUserNameFragment");
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each phone edit re-evaluates both buttons: sending needs a phone
                // CheckUtils.isPhone accepts, and next also needs a six-character code.
                sendSmsBtn.setEnabled(phoneEnable());
                mNextBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mVerifyCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Code edits only affect the next button, since sending does not depend on the
                // code.
                mNextBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //下一步
        mNextBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userNumberEntity is only assigned by userAccount or by a popup choice, so the
                // button only asks for a code until one has been sent.
                if (userNumberEntity == null) {
                    showToast("请先获取验证码");
                    return;
                }
                // Sends the trimmed phone, the trimmed code and the chosen account's id, and moves
                // on to the new-password fragment only when the callback reports success.
                mForgetPasswordPresenter.checkCode(mEtPhone.getText().toString().trim(),
                        mVerifyCodeEt.getText().toString().trim(), userNumberEntity.id, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            ViewManager.startFragment((Activity) getContext()
                                    , "com.rennonix.sdk.ui.SettingNewPasswordFragment");
                        }
                    }
                });
            }
        }));
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SMS request is only made from the dialog's confirm callback, which supplies
                // the captcha and random values passed on to sendSms.
                new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String captcha, String random) {
                        sendSms(sendSmsBtn, captcha, random);
                    }
                }).show();
            }
        }));
        accountBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so the popup shows whatever accounts UserManager
                // holds now.
                final List<UserNumberEntity> userEntity = UserManager.getInstance().getUserList().userEntity;
                PopupWindowName popupWindowName = new PopupWindowName(getContext());
                popupWindowName.load(userEntity, defaultPosition, new PopupWindowName.Callback() {
                    @Override
                    public void callback(UserNumberEntity userNumberEntity, int position) {
                        defaultPosition = position;
                        ForgetPasswordFragmentPresenter.this.userNumberEntity = userNumberEntity;
                        // The label is taken from the list at the chosen position rather than from
                        // the callback's entity.
                        accountBtn.setText(userEntity.get(defaultPosition).username);
                    }
                });
                // The offsets shift the dropdown 20 pixels left and 20 down from accountBtn.
                popupWindowName.showAsDropDown(accountBtn, -20, 20);
            }
        }));
    }

    private boolean bindPhoneEnable() {
        // For example, with a valid phone, "12345 " trims to five characters and keeps next
        // disabled, while "123456" enables it.
        return phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(mEtPhone.getText().toString().trim());
    }

    private void initPresenter() {
        mForgetPasswordPresenter = new ForgetPasswordPresenter();
        // attachView(this) makes this class the view the presenter reports to; onDestroy undoes it
        // with detachView.
        mForgetPasswordPresenter.attachView(this);
    }

    private void sendSms(final TextView sendSmsBtn, String captcha, String random) {
        // ForgetPasswordPresenter.sendSms trims the phone, as validation and checkCode do.
        mForgetPasswordPresenter.sendSms(mEtPhone.getText().toString(), captcha, random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean success) {
                if (success) {
                    // The account is resolved before the countdown starts, so next has an id as
                    // soon as the code is on its way.
                    userAccount();
                    // The flatMap body runs once at subscription, disabling and greying the button
                    // and showing "60s" before the first tick arrives.
                    Observable<Long> observable = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object o) throws Exception {
                                    if (o == null) {
                                        return null;
                                    }
                                    RxView.enabled(sendSmsBtn).accept(false);
                                    sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(ForgetPasswordFragmentPresenter.this.getContext(), "color", "rennonix_color_gray99")));
                                    RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                                    // interval emits 0, 1, 2 and so on, one per second on the io
                                    // scheduler; take stops after 60 ticks, and map turns tick n
                                    // into 60 minus (n plus 1), so the first value one second
                                    // later is 59 and the last, at n = 59, is 0.
                                    return Observable
                                            .interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(SEND_TIME)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long aLong) throws Exception {
                                                    return SEND_TIME - (aLong + 1);
                                                }
                                            });
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread());
                    // observeOn before subscribe delivers each tick on the main thread, which this
                    // consumer needs because it changes the button.
                    Consumer<Long> consumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Zero is the final tick, which restores the selector colour,
                            // re-enables the button and resets its label; any other value keeps
                            // the grey colour and shows the seconds left, such as 42 as "42s".
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(getContext().getResources().
                                        getColorStateList(MResource.getIdByName(ForgetPasswordFragmentPresenter.this.getContext(), "color", "rennonix_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsBtn).accept(true);
                                RxTextView.text(sendSmsBtn).accept("发送验证码");
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(ForgetPasswordFragmentPresenter.this.getContext(), "color", "rennonix_color_gray99")));
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };
                    // Each successful send replaces the stored subscription with the new
                    // countdown's.
                    mDisposable = observable.subscribe(consumer);
                }
            }
        });
    }

    private void userAccount() {
        final UserListEntity userList = UserManager.getInstance().getUserList();
        // The first entry is the default; with several accounts it is replaced below by the one at
        // defaultPosition.
        userNumberEntity = userList.userEntity.get(0);
        if (userList.userEntity.size() > 1) {
            accountBtn.setVisibility(View.VISIBLE);
            // defaultPosition keeps the last choice, so reopening shows the previously picked
            // account rather than always the first, and checkCode sends that account's id.
            userNumberEntity = userList.userEntity.get(defaultPosition);
            accountBtn.setText(userList.userEntity.get(defaultPosition).username);
            // With several accounts the picker opens by itself after 300 ms, through a Handler on
            // the calling thread's looper, so the user confirms which account to reset.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupWindowName popupWindowName = new PopupWindowName(getContext());
                    popupWindowName.load(userList.userEntity, defaultPosition, new PopupWindowName.Callback() {
                        @Override
                        public void callback(UserNumberEntity userNumberEntity, int position) {
                            defaultPosition = position;
                            ForgetPasswordFragmentPresenter.this.userNumberEntity = userNumberEntity;
                            accountBtn.setText(userList.userEntity.get(defaultPosition).username);
                        }
                    });
                    popupWindowName.showAsDropDown(accountBtn, -20, 20);
                }
            }, 300);
        } else {
            // With a single account the account button's visibility is left as it was and the
            // first entry is used.
            userNumberEntity = userList.userEntity.get(0);
        }
    }

    /**
     * The loading and error hooks are empty, so calls to them from the presenter show nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String loadingText) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String content) {
        // Shows both this class's messages and those the presenter sends to its view as a short
        // toast on the fragment's activity.
        Toast.makeText(mFragment.getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // The context is the host activity, which the Activity casts before startFragment calls
        // rely on.
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the whole host activity rather than only this fragment.
        mFragment.getActivity().finish();
    }

    /**
     * Activity results are not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
