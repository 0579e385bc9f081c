/*
 * Sends the stored token to the server's logout with the package channel and reports the outcome
 * as a boolean. No view is used and nothing local is changed here; the callback runs on the main
 * thread whether or not any screen is attached.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;

import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqToken;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Ends the session on the server; the callers clear the local session whatever the answer.
 */
public class LogoutPresenter extends BasePresenter {

    public void logout(Context context, final OnInterfaceCalled listener) {
        ReqToken req = new ReqToken();
        String channel = HumeSDK.getChannel(context);
        req.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        // The token is read at call time, so this request has to go out before the local session
        // is cleared, or it carries whatever getToken returns afterwards.
        req.token = UserManager.getInstance().getToken(context);
        ServiceApi2.getInstance().logout(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        listener.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        MgLog.msg("logout fail: " + msg);
                        // Failure is only logged; the listener gets false but no message.
                        listener.onCall(false);
                    }
                });
    }
}
