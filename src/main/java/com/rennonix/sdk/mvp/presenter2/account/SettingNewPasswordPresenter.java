/*
 * Sends the final reset request. It is built from the new password, its repeat, and the phone,
 * code and uid that ForgetPasswordPresenter's checkCode stored in package statics. The two
 * passwords are sent as given, without a local comparison.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqPassword;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Forgotten password, last step: the new password for the account whose SMS code
 * ForgetPasswordPresenter checked.
 */
public class SettingNewPasswordPresenter extends BasePresenter {

    public void reSettingPassword(String password, String rePassword, final OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqPassword request = new ReqPassword();
        // The statics are read at call time; before a successful checkCode they hold their
        // defaults, null for the strings and 0 for the uid.
        request.phone = ForgetPasswordPresenter.sPhone;
        request.code = ForgetPasswordPresenter.sCode;
        request.uid = ForgetPasswordPresenter.sUid;
        request.password = password;
        request.repassword = rePassword;
        String channel = HumeSDK.getChannel(getView().getContext());
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        ServiceApi2.getInstance().resetPassword(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("密码已重置，请用新密码登录", onInterfaceCalled));
    }
}
