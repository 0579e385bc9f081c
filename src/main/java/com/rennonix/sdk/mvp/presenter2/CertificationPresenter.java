/*
 * Sends the logged-in user's real name and ID number, with the user's token and the channel id, to
 * ServiceApi2.certification on an io thread. getView() must return an attached view, because both
 * the loading indicator and the context come from it. The outcome goes to BasePresenter's observer
 * together with the success message and the caller's callback.
 */
package com.rennonix.sdk.mvp.presenter2;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqUser;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Real-name certification of the logged-in user.
 */
public class CertificationPresenter extends BasePresenter {

    public void certification(String realName, String idNumber, final OnInterfaceCalled onInterfaceCalled) {
        getView().showLoading();
        ReqUser request = new ReqUser();
        request.token = UserManager.getInstance().getToken(getView().getContext());
        request.realname = realName;
        request.idcard = idNumber;
        String channel = HumeSDK.getChannel(getView().getContext());
        // An empty channel uses DeviceManager.agentid; any other text is parsed as an int.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        ServiceApi2.getInstance().certification(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer("实名认证成功", onInterfaceCalled));
    }
}
