/*
 * Drives phone registration across two pages through static state. sendSms asks for a "register"
 * code with the captcha values. checkCode sends the phone and code and keeps them in the statics
 * only on success. register later sends those statics with the two passwords, so it must follow a
 * successful checkCode in the same process. All three methods show loading and reply through the
 * base class's observer, which is given a success text or null.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqPassword;
import com.rennonix.sdk.service.net.req.ReqSms;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registration by phone: the SMS code, its check on the phone page, then the account with the
 * password of the next page. The phone is the new account's username.
 */
public class RegisterPhonePresenter extends BasePresenter {
    /** The phone and code that checked out on the phone page; register() uses them. */
    private static String sPhone;
    private static String sCode;

    /**
     * Returns the phone of the last successful checkCode, or null before any.
     */
    public static String getPhone() {
        return sPhone;
    }

    public void sendSms(String phone, String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        ReqSms request = new ReqSms();
        request.type = "register";
        request.phone = phone;
        request.captcha = captcha;
        request.random = random;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        // Loading is shown only after the request is built, so a channel that fails to parse
        // throws before any loading appears.
        getView().showLoading();
        ServiceApi2.getInstance().sendSms(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("验证码已发送", onInterfaceCalled));
    }

    public void checkCode(final String phone, final String code, final OnInterfaceCalled onInterfaceCalled) {
        ReqSms request = new ReqSms();
        request.type = "register";
        request.phone = phone;
        request.code = code;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        getView().showLoading();
        ServiceApi2.getInstance().checkSms(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer(null, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            sPhone = phone;
                            sCode = code;
                        }
                        onInterfaceCalled.onCall(success);
                    }
                }));
    }

    public void register(String password, String rePassword, OnInterfaceCalled onInterfaceCalled) {
        ReqPassword request = new ReqPassword();
        // If no checkCode has succeeded, phone and code are still null here.
        request.phone = sPhone;
        request.code = sCode;
        request.password = password;
        request.repassword = rePassword;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        getView().showLoading();
        ServiceApi2.getInstance().phoneRegister(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("注册成功", onInterfaceCalled));
    }
}
