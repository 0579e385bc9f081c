/*
 * Binds a phone number to the account in two steps: the user asks for an SMS code through a
 * captcha dialog, then submits the number with a six-digit code. Both text fields recompute
 * whether the confirm button is enabled. A successful SMS send starts a 60-second countdown on the
 * send button. A successful bind broadcasts ConstantsAction.MY_ACTION and returns to the previous
 * child page. BindPhonePresenter is created in initData, after the views and listeners exist, and
 * onDestroy detaches it and stops the countdown subscription.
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
import com.rennonix.sdk.constants.ConstantsAction;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.presenter2.my.BindPhonePresenter;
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

public class BindPhoneFragment extends BaseFirstFragment {

    /**
     * Length of the resend countdown, in seconds and in interval ticks.
     */
    private final int SEND_TIME = 60;
    private EditText bindPhoneView, verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;
    private ImageView backView;
    /**
     * Holds the running countdown so that onDestroy can stop it; each new countdown replaces the
     * earlier reference.
     */
    private Disposable mDisposable;
    private BindPhonePresenter presenter;

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "rennonix_layout_fragment_float_bind_phone"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initListener();

        // The listeners above use the presenter only inside click callbacks, which can't fire
        // until initFragment returns, so creating it last is enough.
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_bind_phone_back"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_bind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "rennonix_bind_phone_confirm"));

        verifyView.setText("");
    }

    private void initListener() {
        // Both watchers apply the same rule, so editing either field re-checks the button against
        // the current text of both fields.
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        bindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());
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
                sendBindPhoneCode(verifyCodeSendView);
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed here, matching the trimmed checks that enabled this
                // button.
                presenter.bindPhone(bindPhoneView.getText().toString().trim(), verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if(success)
                        {
                            // Announces the bind with MY_ACTION, leaves this page, then clears
                            // both fields.
                            mContext.sendBroadcast(new Intent(ConstantsAction.MY_ACTION));
                            ((FloatActivity) mContext).goChildFragmentBack();
                            verifyView.setText("");
                            bindPhoneView.setText("");
                        }

                    }
                });
            }
        }));

    }

    private void sendBindPhoneCode(TextView sendSmsBtn) {
        // The SMS is requested only after the captcha dialog confirms; the captcha text and the
        // random value it returns are sent along with the trimmed phone number.
        final CaptchaDialog dialog=new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String captcha,String random) {
                presenter.sendSms(bindPhoneView.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success)
                        {
                            // The countdown starts only when the send succeeds, so after a failed
                            // send the button stays ready for another try.
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        });
        dialog.show();


    }

    private void countdown(final TextView sendSmsBtn) {


        // At once the button is disabled, greyed and labelled "60s". Then an interval on the io
        // scheduler ticks once a second for SEND_TIME ticks, and each tick is mapped to the
        // seconds left: tick 0 gives 60 - 1 = 59, and the last tick, 59, gives 0.
        mDisposable = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Object o) throws Exception {
                        if (o == null) {
                            return null;
                        }
                        RxView.enabled(sendSmsBtn).accept(false);
                        sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "rennonix_color_gray99")));
                        RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Exception {
                                return SEND_TIME - (aLong + 1);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Because of observeOn these updates run on the main thread. At 0 the
                        // button gets its selector colours back, is enabled and shows its send
                        // label again. Any other value shows the remaining seconds in grey.
                        if (aLong == 0) {
                            sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "rennonix_drawable_count_bg_selector")));
                            RxView.enabled(sendSmsBtn).accept(true);
                            RxTextView.text(sendSmsBtn).accept("发送验证码");
                        } else {
                            sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "rennonix_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(aLong + "s");
                        }
                    }
                });
    }


    /**
     * The code counts as complete only at exactly six characters after trimming.
     */
    private boolean verifyCodEnable() {
        return verifyView.getText().toString().trim().length() == 6;
    }

    /**
     * The phone format rule is left to CheckUtils.isPhone, applied to the trimmed text.
     */
    private boolean phoneEnable() {
        return CheckUtils.isPhone(bindPhoneView.getText().toString().trim());
    }

    private void initData() {
        presenter = new BindPhonePresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Disposing stops the interval ticks, which would otherwise keep updating the button after
        // the fragment is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }
}
