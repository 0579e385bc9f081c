/*
 * Binds a phone number using an SMS verification code. The confirm button is enabled only while
 * the phone field passes CheckUtils.isPhone and the code field holds exactly six characters. The
 * send-code button opens a CaptchaDialog and passes the captcha result, with the phone number, to
 * BindPhonePresenter.sendSms. On success it starts a 60-second countdown that keeps the button
 * disabled. A successful bindPhone broadcasts ConstantsAction.MY_ACTION, returns to the previous
 * child fragment and clears both fields. onDestroy detaches the presenter and disposes the
 * countdown.
 */
package com.vellalor.sdk.ui.my;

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
     * Countdown length in seconds. It is both the label shown first ("60s") and the number of
     * interval ticks taken.
     */
    private final int SEND_TIME = 60;
    private BindPhonePresenter presenter;
    private ImageView backView;
    private EditText bindPhoneView;
    private EditText verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;
    /**
     * Subscription of the running countdown, kept so onDestroy can stop the timer.
     */
    private Disposable mDisposable;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "vellalor_layout_fragment_float_bind_phone"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        // initData creates the presenter after the listeners are attached. This works because the
        // listeners only touch presenter on clicks.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_bind_phone_back"));
        bindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_bind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "vellalor_bind_phone_confirm"));
        verifyView.setText("");
    }

    private void initListener() {
        // Both watchers recompute the same condition, so editing either field updates the confirm
        // button.
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        bindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                confirmView.setEnabled(verifyCodEnable() && phoneEnable());
            }

            @Override
            public void afterTextChanged(Editable editable) {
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
                // Both inputs are trimmed before being sent. On failure the fields and the screen
                // stay as they are.
                presenter.bindPhone(bindPhoneView.getText().toString().trim(), verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            // The broadcast is sent before leaving, and the fields are cleared
                            // after goChildFragmentBack.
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
        // The dialog's callback supplies captcha and random, which are forwarded with the phone
        // number. The countdown starts only if sendSms reports success.
        CaptchaDialog dialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(final String captcha, final String random) {
                presenter.sendSms(bindPhoneView.getText().toString().trim(), captcha, random, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSucess) {
                        if (isSucess) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Disables the send button and counts down before enabling it again.
     */
    private void countdown(TextView sendSmsBtn) {
        // Wrapping in just(true).flatMap runs the setup below once, at subscribe time, on the
        // subscribing thread. Then it switches to the timer stream.
        Observable<Long> observableTime = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(Object o) throws Exception {
                if (o == null) {
                    return null;
                }
                // The button is disabled, greyed and labelled "60s" right away, before the first
                // tick.
                RxView.enabled(sendSmsBtn).accept(false);
                sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "vellalor_color_gray99")));
                RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                // The interval emits 0 to 59, one per second on the io scheduler. The map turns
                // these into remaining seconds: 60-(0+1)=59 for the first tick down to 60-(59+1)=0
                // for the last.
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
        Consumer<Long> timeConsumer = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // The final tick (0) restores the selector colour, re-enables the button and
                // resets its label. Earlier ticks show the remaining seconds, e.g. "59s".
                if (aLong == 0) {
                    sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext, "color", "vellalor_drawable_count_bg_selector")));
                    RxView.enabled(sendSmsBtn).accept(true);
                    RxTextView.text(sendSmsBtn).accept("发送验证码");
                } else {
                    sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext, "color", "vellalor_color_gray99")));
                    RxTextView.text(sendSmsBtn).accept(aLong + "s");
                }
            }
        };

        // Each successful send reassigns this field.
        mDisposable = observableTime.subscribe(timeConsumer);

    }

    private boolean verifyCodEnable() {
        // Exactly six characters after trimming are needed, e.g. "12345 " trims to five and fails.
        return verifyView.getText().toString().trim().length() == 6;
    }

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
        // The null check covers the case where no countdown was ever started.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
