/*
 * Two-step page for replacing the bound phone number. In step one the current number is shown
 * read-only; the user requests a code for it through a captcha dialog, types it, and "下一步" has the
 * presenter check it. On success nextInit sets isNext, clears and unlocks the phone field, and
 * resets the send button. From then on the send and confirm buttons request a code for the new
 * number and submit that code with the number. After a successful final call the page broadcasts
 * MY_ACTION so the personal center reloads, then goes back. A 60-second countdown keeps the send
 * button disabled between requests; its subscription is disposed on the step change and on
 * destroy.
 */
package com.rennonix.sdk.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.base.sdk.base.BaseFirstFragment;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.constants.ConstantsAction;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.presenter2.my.RebindPhonePresenter;
import com.rennonix.sdk.mvp.view.CaptchaDialog;
import com.rennonix.sdk.ui.FloatActivity;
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

import java.util.concurrent.TimeUnit;

/**
 * 重绑定手机页面
 */
public class RebindPhoneFragment extends BaseFirstFragment {

    /**
     * Created in initData, the last step of initFragment; listeners use it only on click, after it
     * exists.
     */
    private RebindPhonePresenter presenter;
    private ImageView backView;
    private EditText rebindPhoneView;
    private EditText verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;

    /**
     * Countdown length in seconds, and the number of ticks taken from the interval.
     */
    private final int SEND_TIME = 60;
    /**
     * Holds the running countdown subscription so it can be stopped when the step changes or the
     * page is destroyed.
     */
    private Disposable mDisposable;
    /**
     * false while the old number is being verified, true once nextInit has switched to entering
     * the new number; every listener branches on it.
     */
    private boolean isNext = false;

    @Override
    public View getContentView() {
        // Unlike the personal center, this method assigns mContentView itself before returning it.
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_rebind_phone"), null);
        return mContentView;
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_rebind_phone_back"));
        rebindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_rebind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_rebind_phone_confirm"));

        // The current number comes from the cached user info and is locked, so step one can only
        // verify the bound number.
        String phoneStr = UserManager.getInstance().getUserInfo().userInfo.mobile;
        rebindPhoneView.setText(phoneStr);
        rebindPhoneView.setEnabled(false);

        confirmView.setText("下一步");
    }

    private void initListener() {

        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Step two needs both a code and a valid phone, step one only the code; for
                // example "123456" with a phone that CheckUtils rejects leaves the button disabled
                // in step two.
                if(isNext){
                    confirmView.setEnabled(verifyCodEnable() && phoneEnable());
                    return;
                }
                confirmView.setEnabled(verifyCodEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        rebindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In step one the phone field is locked, so its changes do not affect the button.
                if(isNext){
                   confirmView.setEnabled(verifyCodEnable() && phoneEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();
            }
        }));

        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step decides whether the code goes to the old bound number or to the number
                // typed in step two.
                if(isNext){
                    sendBindPhoneCode(verifyCodeSendView);
                }else {
                    sendUnbindPhoneCode(verifyCodeSendView);
                }
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNext){
                    // Step two submits the typed code and the new number through the presenter.
                    presenter.unbindPhone(verifyView.getText().toString().trim(), rebindPhoneView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSuccess) {
                            if(isSuccess){
                                // Sent to this app's MY_ACTION receivers, such as the personal
                                // center, so its rows reload with the new number.
                                mContext.sendBroadcast(new Intent(ConstantsAction.MY_ACTION));
                                ((FloatActivity) mContext).goChildFragmentBack();
                                // Both fields are cleared after navigating back.
                                verifyView.setText("");
                                rebindPhoneView.setText("");
                            }
                        }
                    });
                }else {
                    //下一步按钮
                    presenter.checkUnbindPhoneCode(verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean isSuccess) {
                            if(isSuccess){
                                // Only a successful check moves the page to step two; on failure
                                // the page stays in step one.
                                nextInit();
                            }
                        }
                    });
                }
            }
        }));

    }

    private void nextInit() {
        // isNext is set before the fields are cleared, so the watchers fired by the setText calls
        // below apply the step-two rule.
        isNext = true;
        verifyView.setText("");

        rebindPhoneView.setText("");
        rebindPhoneView.setEnabled(true);
        rebindPhoneView.requestFocus();

        confirmView.setText("确认绑定");
        // Kept disabled until both the code and the new number pass their checks.
        confirmView.setEnabled(false);

        verifyCodeSendView.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "rennonix_drawable_count_bg_selector")));
        try {
            // The step-one countdown is stopped so its later ticks cannot overwrite the reset
            // label; the button is enabled again even if time remained.
            if (mDisposable != null) {
                mDisposable.dispose();
            }
            // The RxBinding consumers declare throws Exception, hence the try block.
            RxView.enabled(verifyCodeSendView).accept(true);
            RxTextView.text(verifyCodeSendView).accept("发送验证码");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendUnbindPhoneCode(TextView sendSmsBtn) {
        // The code is only requested after the captcha dialog is confirmed, passing its captcha
        // and random values to the presenter.
        new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha, String random) {
                presenter.unbindPhoneCode(captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        if(isSuccess){
                            // The countdown starts only after a successful request, so a failed
                            // request leaves the button usable.
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        }).show();
    }

    private void sendBindPhoneCode(TextView sendSmsBtn) {
        new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha, String random) {
                // The target number is read from the field when the captcha is confirmed, not when
                // the button was tapped.
                presenter.sendSms(rebindPhoneView.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        if (isSuccess) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * Disables the button, greys it and shows "60s", then takes 60 one-second ticks on the io
     * scheduler. Each tick is mapped to the seconds left and handled on the main thread. Ticks 0
     * to 59 become 59 to 0, and the final 0 restores the button.
     */
    private void countdown(final TextView sendSmsBtn) {
        mDisposable = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Object o) throws Exception {
                        if (o == null) {
                            return null;
                        }
                        RxView.enabled(sendSmsBtn).accept(false);
                        sendSmsBtn.setTextColor(ContextCompat.getColor(mContext,
                                MResource.getIdByName(mContext, "color", "rennonix_color_gray99")));
                        RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");

                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                .take(SEND_TIME)
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        // Worked example: the first tick has aLong 0, giving 60 -
                                        // 1 = 59; the last has aLong 59, giving 0.
                                        return SEND_TIME - (aLong + 1);
                                    }
                                });
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Zero ends the countdown, restoring the selector colour, the enabled
                        // state and the send label.
                        if (aLong == 0) {
                            sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "rennonix_drawable_count_bg_selector")));
                            RxView.enabled(sendSmsBtn).accept(true);
                            RxTextView.text(sendSmsBtn).accept("发送验证码");
                        } else {
                            sendSmsBtn.setTextColor(ContextCompat.getColor(mContext,
                                    MResource.getIdByName(mContext, "color", "rennonix_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(aLong + "s");
                        }
                    }
                });

    }

    private boolean verifyCodEnable(){
        // Needs exactly six characters after trimming: "12345" fails, " 123456 " passes.
        return verifyView.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable(){
        // Phone format checks are left to CheckUtils.isPhone on the trimmed text.
        return CheckUtils.isPhone(rebindPhoneView.getText().toString().trim());
    }

    private void initData() {
        presenter = new RebindPhonePresenter();
        presenter.attachView(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Disposing stops pending ticks so they do not update views after the page is gone.
        if (mDisposable != null) mDisposable.dispose();
    }
}
