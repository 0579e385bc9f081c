/*
 * Runs the first two steps of a password reset by SMS. sendSms asks for a "forget" code for the
 * trimmed phone with the captcha and random values, and stores the returned account list in
 * UserManager so the view can offer a choice. checkCode sends the phone, code and chosen uid; on
 * success it keeps all three in the package statics, which SettingNewPasswordPresenter reads, so
 * checkCode must succeed before the new password is sent. Both methods show loading and drop the
 * answer without a callback once the view has detached.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.account.UserListEntity;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqSms;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Forgotten password, first step: the SMS code to the phone, which also lists the accounts bound
 * to it, then the check of the code for the chosen account.
 */
public class ForgetPasswordPresenter extends BasePresenter {
    /** The phone, code and account of the last code that checked out; SettingNewPasswordPresenter resets with them. */
    static String sPhone;
    static String sCode;
    static int sUid;

    /**
     * On success the accounts bound to the phone are in UserManager.getUserList().
     */
    public void sendSms(String phone, String captcha, String random, final OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqSms request = new ReqSms();
        request.type = "forget";
        // Only here is the phone trimmed; checkCode sends its phone exactly as passed.
        request.phone = phone.trim();
        request.captcha = captcha;
        request.random = random;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        ServiceApi2.getInstance().sendSms(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserListEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserListEntity> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The account list is stored before the callback runs, so the listener can
                        // read it from UserManager at once.
                        UserManager.getInstance().setUserList(response.data);
                        getView().hideLoading();
                        getView().showToast("验证码已发送");
                        onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast(msg);
                        onInterfaceCalled.onCall(false);
                    }
                });
    }

    public void checkCode(final String phone, final String code, final int uid, final OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqSms request = new ReqSms();
        request.type = "forget";
        request.phone = phone;
        request.code = code;
        // uid is the account picked from the list that sendSms stored; it is sent with the code
        // and kept for the reset.
        request.uid = uid;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        ServiceApi2.getInstance().checkSms(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // The statics are written before the attach check, so a passed code still
                        // allows the reset even if this page closed before the answer came.
                        sPhone = phone;
                        sCode = code;
                        sUid = uid;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed check leaves the statics holding whatever an earlier successful
                        // check stored.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast(msg);
                        onInterfaceCalled.onCall(false);
                    }
                });
    }
}
