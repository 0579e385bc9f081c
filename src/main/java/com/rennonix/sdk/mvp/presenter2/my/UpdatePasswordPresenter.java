/*
 * Sends the old password, the new one and its repeat, with the stored token and the channel id.
 * The answer goes through the inherited observer, which gets a fixed success text.
 */
package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqUpdatePassword;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Changes the logged-in user's password: the old one, the new one and its repeat.
 */
public class UpdatePasswordPresenter extends BasePresenter {

    /**
     * oldPassword, newPassword and rePassword fill oldpassword, password and repassword unchanged,
     * with no trimming.
     */
    public void updatePassword(String oldPassword, String newPassword, String rePassword, final OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqUpdatePassword req = new ReqUpdatePassword();
        req.token = UserManager.getInstance().getToken(getView().getContext());
        req.oldpassword = oldPassword;
        req.password = newPassword;
        req.repassword = rePassword;
        // An empty or null channel falls back to DeviceManager.agentid. Any other value must be a
        // decimal integer, or Integer.parseInt throws after the loading is already shown.
        if (TextUtils.isEmpty(HumeSDK.getChannel(getView().getContext()))) {
            req.channel_id = DeviceManager.agentid;
        } else req.channel_id = Integer.parseInt(HumeSDK.getChannel(getView().getContext()));
        ServiceApi2.getInstance().updatePassword(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("密码修改成功", onInterfaceCalled));
    }
}
