/*
 * Fetches the agreement texts from the server for the package's channel, with the loading state
 * shown while the request runs on the io scheduler and the answer delivered on the main thread.
 * The callback gets true and the bean, or false and null after a toast. An answer that arrives
 * after the view detaches is dropped without any callback, so in that case the caller never hears
 * back.
 */
package com.rennonix.sdk.mvp.presenter2;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.PrivacyPolicyBean;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.listener.OnInterfaceCalledData;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the agreement texts: user agreement, privacy policy and anti-addiction rules.
 */
public class PrivacyPolicyPresenter extends BasePresenter {

    /**
     * Calls back with (true, PrivacyPolicyBean), or (false, null) after toasting the failure.
     */
    public void privacyPolicy(final OnInterfaceCalledData onInterfaceCalledData) {
        getView().showLoading();
        BaseRequset request = new BaseRequset();
        String channel = HumeSDK.getChannel(getView().getContext());
        // An empty channel falls back to the agent id; otherwise the channel string must be a
        // whole number, such as "12" giving 12, or parseInt throws before the request is sent.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        // Work runs on the io scheduler and callbacks on the main thread, so the view calls inside
        // the observer touch the UI from its own thread.
        ServiceApi2.getInstance().privacyPolicy(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<PrivacyPolicyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<PrivacyPolicyBean> response) {
                        // The page may have been closed while the request ran.
                        if (!isViewAttached()) {
                            return;
                        }
                        // hideLoading pairs with the showLoading above and is skipped, along with
                        // the callback, when the view has gone.
                        getView().hideLoading();
                        onInterfaceCalledData.onCall(true, response.data);
                    }

                    @Override
                    public void onFail(String msg) {
                        // As in onSuccess, a detached view means neither the toast nor the
                        // callback happens.
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().hideLoading();
                        getView().showToast(msg);
                        onInterfaceCalledData.onCall(false, null);
                    }
                });
    }
}
