/*
 * Asks the server for the account behind the stored token and the channel id, then tells the
 * caller whether it worked. On success the answer is stored even if the screen has gone. The view
 * and the callback are touched only while the view is attached.
 */
package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.my.UserInfoBean;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqUser;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the logged-in user's info into UserManager.getUserInfo().
 */
public class UserInfoPresenter extends BasePresenter {

    public void getUserInfo(final OnInterfaceCalled onInterfaceCalled) {
        ReqUser request = new ReqUser();
        request.token = UserManager.getInstance().getToken(getView().getContext());
        String channel = HumeSDK.getChannel(getView().getContext());
        // An empty or null channel falls back to DeviceManager.agentid. Otherwise parseInt needs a
        // decimal integer and throws before showLoading runs.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        getView().showLoading();
        ServiceApi2.getInstance().getUserInfo(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        // The info is stored before the attachment check, so later readers of
                        // UserManager get it even when the screen closed mid-call. A failure
                        // leaves any earlier stored info as it was.
                        UserManager.getInstance().setUserInfo(response.data);
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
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
}
