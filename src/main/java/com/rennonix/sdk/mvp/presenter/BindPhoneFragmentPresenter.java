/*
 * Runs a bind-phone screen. Typing in the phone and code fields toggles the send-SMS and bind
 * buttons. Send-SMS opens a captcha dialog, and its confirm asks BindPhonePresenter to text a
 * code; on success a 60-second countdown runs on the send button. Bind sends the trimmed phone and
 * code, and on success cancels the countdown and asks UserPresenter for real-name status. A skip
 * label runs the same status query and then closes the activity. initPresenter also fetches user
 * info and hides skip for accounts that already have a bound phone, and onDestroy detaches all
 * three presenters and disposes the countdown.
 */
package com.rennonix.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.IViewContract;
import com.rennonix.sdk.mvp.Iface.IBindPhoneFragmentPresenter;
import com.rennonix.sdk.mvp.presenter2.account.UserPresenter;
import com.rennonix.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.rennonix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.rennonix.sdk.mvp.view.CaptchaDialog;
import com.rennonix.sdk.util.CheckUtils;
import com.rennonix.sdk.util.DialogUtil;
import com.rennonix.sdk.util.MResource;
import com.rennonix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BindPhoneFragmentPresenter implements IBindPhoneFragmentPresenter, IViewContract.IUserView {

    private BindPhonePresenter mBindPhonePresenter;
    private UserPresenter mUserPresenter;
    private UserInfoPresenter userInfoPresenter;
    private EditText mEtPhone, mVerifyCodeEt;
    private ImageView mcaptchaImageView;
    private TextView mBindPhoneBindBtn;
    /**
     * Subscription of the running SMS countdown, or null before the first successful send.
     */
    private Disposable mDisposable;
    /**
     * Length of the countdown in seconds. It is also the number of one-second ticks taken.
     */
    private final int SEND_TIME = 60;
    private Fragment mFragment;
    /**
     * Skip label. It is hidden once user info shows the account already has a bound phone.
     */
    private TextView skipTv;
    @Override
    public void onCreateView(final Fragment fragment, View view, Bundle savedInstanceState) {
        mFragment = fragment;
        // initView must run first because the user-info callback started in initPresenter writes
        // to skipTv.
        initView(fragment, view);
        initPresenter();
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(mFragment.getActivity()  ,toast,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return mFragment.getActivity();
    }

    @Override
    public void close() {
        // Stops the countdown before finishing, so no tick updates the button after the activity
        // goes away.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mFragment.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        mBindPhonePresenter.detachView();
        mUserPresenter.detachView();
        userInfoPresenter.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void initView(Fragment fragment, View view) {
        mEtPhone = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_bind_phone_et_phone"));
        mVerifyCodeEt = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_bind_phone_et_verifyCode"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_bind_phone_btn"));
        mcaptchaImageView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_captcha"));
        mBindPhoneBindBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_bind_phone_btn"));
        final TextView sendSmsBtn = view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_tv_bind_phone_sendsms"));
        skipTv=view.findViewById(MResource.getIdByName(view.getContext(), "id", "rennonix_id_bind_phone_skip"));
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip sends the saved token to the real-name query. The callback ignores the
                // flag: it hides the loading dialog and closes on both success and failure.
                mUserPresenter.isRealName(UserManager.getInstance().getToken(BindPhoneFragmentPresenter.this.getContext()), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean flag) {
                        DialogUtil.hideLoading();
                        close();
                    }
                });
            }
        });
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send-SMS needs only a valid phone. Bind needs a valid phone plus a code, so both
                // are recomputed when the phone changes.
                sendSmsBtn.setEnabled(phoneEnable());
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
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
                // Only bind depends on the code field, so send-SMS is left as it is here.
                mBindPhoneBindBtn.setEnabled(bindPhoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBindPhoneBindBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed before sending; on the send-SMS path
                // BindPhonePresenter.sendSms trims the phone.
                mBindPhonePresenter.bindPhone(mEtPhone.getText().toString().trim(), mVerifyCodeEt.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean flag) {
                        // On failure nothing happens here and the screen stays open for another
                        // try.
                        if (flag) {
                            if (mDisposable != null) {
                                // A successful bind ends the resend countdown where it stands; the
                                // button text is not reset.
                                mDisposable.dispose();
                            }
                            mUserPresenter.isRealName(UserManager.getInstance().getToken(BindPhoneFragmentPresenter.this.getContext()), new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean flag) {
                                    // Success only hides the loading dialog. The screen is not
                                    // closed on this path.
                                    DialogUtil.hideLoading();
                                }
                            });
                        }
                    }
                });
            }
        }));
        sendSmsBtn.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog collects an image captcha and a verify id. Confirm forwards both,
                // along with the button, to sendSms, so the SMS request always carries them.
                final CaptchaDialog captchaDialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String imageCaptcha, final String verifyId) {
                        sendSms(sendSmsBtn, imageCaptcha, verifyId);
                    }
                });
                captchaDialog.show();
            }
        }));
    }

    private boolean bindPhoneEnable() {
        boolean enable = false;
        // The code must be exactly six characters after trimming. For example, "12345 " trims to 5
        // characters and leaves bind disabled.
        if (phoneEnable() && mVerifyCodeEt.getText().toString().trim().length() == 6) {
            enable = true;
        }
        return enable;
    }

    private boolean phoneEnable() {
        boolean enable = false;
        String phone = mEtPhone.getText().toString().trim();
        // Validity of the number is decided entirely by CheckUtils.isPhone on the trimmed text.
        if (CheckUtils.isPhone(phone)) {
            enable = true;
        }
        return enable;
    }


    private void initPresenter() {
        mBindPhonePresenter = new BindPhonePresenter();
        mBindPhonePresenter.attachView(this);
        mUserPresenter = new UserPresenter();
        mUserPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // Fetches the current user's info. When that succeeds and the stored user info reports a
        // bound mobile, skip is made invisible, which keeps its layout space.
        userInfoPresenter.getUserInfo(new OnInterfaceCalled(){

            @Override
            public void onCall(boolean flag) {
                if(flag){
                    if(UserManager.getInstance().getUserInfo().isBindMobile()){
                        skipTv.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    private void sendSms(final TextView sendSmsBtn, String imageCaptcha, String verifyId) {
        mBindPhonePresenter.sendSms(mEtPhone.getText().toString(), imageCaptcha, verifyId, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean flag) {
                if (flag) {
                    // Wrapping the setup in flatMap over a single item means the button is greyed,
                    // disabled and set to "60s" at subscribe time, before the first tick arrives a
                    // second later.
                    Observable<Long> observable = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
                        @Override
                        public ObservableSource<Long> apply(Object o) throws Exception {
                            if (o == null) {
                                return null;
                            }
                            RxView.enabled(sendSmsBtn).accept(false);
                            sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(getContext(), "color", "rennonix_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                            // interval emits 0, 1, 2… once per second on the io scheduler, and
                            // take(60) stops after 60 ticks. The map turns tick n into 60 - (n +
                            // 1), giving 59, 58 … 0. The last value, 0, therefore arrives about 60
                            // s after the send.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                    .take(SEND_TIME)
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return SEND_TIME - (aLong + 1);
                                        }
                                    });
                        }
                    }).observeOn(AndroidSchedulers.mainThread());

                    Consumer<Long> onNext = new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The final value 0 restores the selector text colour, re-enables the
                            // button and puts back its original label.
                            if (aLong == 0) {
                                sendSmsBtn.setTextColor(sendSmsBtn.getContext().getResources().getColorStateList(MResource.getIdByName(sendSmsBtn.getContext(), "color", "rennonix_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsBtn).accept(true);
                                RxTextView.text(sendSmsBtn).accept("发送验证码");
                            } else {
                                sendSmsBtn.setTextColor(ContextCompat.getColor(sendSmsBtn.getContext(), MResource.getIdByName(sendSmsBtn.getContext(), "color", "rennonix_color_gray99")));
                                // Every other tick keeps the grey colour and shows the remaining
                                // seconds, for example "59s".
                                RxTextView.text(sendSmsBtn).accept(aLong + "s");
                            }
                        }
                    };

                    // Keeps the subscription so close, a successful bind and onDestroy can cancel
                    // the countdown; a second send replaces it without disposing the old one.
                    mDisposable = observable.subscribe(onNext);
                }
            }
        });
    }




    /**
     * The view contract's loading and error hooks do nothing in this class. The callbacks above
     * hide the loading dialog directly through DialogUtil.
     */
    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
