/*
 * Sends the SMS code for binding, then binds the phone with that code, so sendSms must run before
 * bindPhone. Each call builds its own request with the stored token and the channel id, then shows
 * the loading. It then hands the answer to the inherited observer together with a fixed success
 * text.
 */
package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqSms;
import com.rennonix.sdk.service.net.req.ReqUser;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Binds a phone to the logged-in account: the SMS code to the phone, then the binding with it.
 */
public class BindPhonePresenter extends BasePresenter {

    public void sendSms(String phone, String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        ReqSms request = new ReqSms();
        request.type = "bind";
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.phone = phone.trim();
        request.captcha = captcha;
        request.random = random;
        String channel = HumeSDK.getChannel(getView().getContext());
        // An empty or null channel falls back to DeviceManager.agentid. Otherwise the channel must
        // be a decimal integer, or parseInt throws before the loading is shown.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        getView().showLoading();
        ServiceApi2.getInstance().sendSms(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("验证码已发送", onInterfaceCalled));
    }

    /**
     * code is the SMS code that sendSms delivered to this phone. The captcha and random values are
     * needed only for that send, not here.
     */
    public void bindPhone(String phone, String code, OnInterfaceCalled onInterfaceCalled) {
        ReqUser request = new ReqUser();
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.phone = phone;
        request.code = code;
        String channel = HumeSDK.getChannel(getView().getContext());
        // Same channel rule as in sendSms. It is computed before showLoading, so a bad channel
        // string throws while no loading is on screen.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        getView().showLoading();
        ServiceApi2.getInstance().bindPhone(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("绑定成功", onInterfaceCalled));
    }
}
