package com.rennonix.sdk.mvp.presenter2.my;

import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.service.net.req.ReqRebindPhone;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Moves the logged-in account to another phone: an SMS code to the bound phone proves the owner,
 * then the new phone gets its code as in binding (sendSms) and unbindPhone binds it.
 */
public class RebindPhonePresenter extends BindPhonePresenter {

    /** Sends a code to the phone bound now; the server knows it from the token. */
    public void unbindPhoneCode(String captcha, String random, OnInterfaceCalled onInterfaceCalled) {
        // Sending the code needs the captcha answer and the random it was drawn for. No phone is
        // set, because the bound phone is the one that gets the code.
        ReqRebindPhone req = request();
        req.captcha = captcha;
        req.random = random;
        call(ServiceApi2.getInstance().unbindPhoneCode(req), "验证码已发送", onInterfaceCalled);
    }

    /**
     * This is the middle step. A null success text means success shows nothing, so the caller goes
     * on to the new phone's code.
     */
    public void checkUnbindPhoneCode(String code, OnInterfaceCalled onInterfaceCalled) {
        ReqRebindPhone req = request();
        req.code = code;
        call(ServiceApi2.getInstance().checkUnbindPhoneCode(req), null, onInterfaceCalled);
    }

    /** Binds the new phone with its code, once the old phone was proved. */
    public void unbindPhone(String code, String phone, OnInterfaceCalled onInterfaceCalled) {
        ReqRebindPhone req = request();
        req.code = code;
        req.phone = phone;
        call(ServiceApi2.getInstance().rebindPhone(req), "换绑成功", onInterfaceCalled);
    }

    /**
     * Every rebind step carries the token and the channel. The channel is HumeSDK's when set, and
     * must then be digits or parseInt throws; otherwise it is DeviceManager.agentid.
     */
    private ReqRebindPhone request() {
        ReqRebindPhone req = new ReqRebindPhone();
        req.token = UserManager.getInstance().getToken(getView().getContext());
        String channel = HumeSDK.getChannel(getView().getContext());
        req.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        return req;
    }

    /** Shows the loading while the call runs, then the success text (if any) or the failure. */
    private void call(Observable<BaseResponse<Object>> call, final String successText, final OnInterfaceCalled onInterfaceCalled) {
        // Loading is hidden in both branches, but only while the view is attached. With the view
        // gone there is no toast and no callback.
        getView().showLoading();
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        if (successText != null) getView().showToast(successText);
                        onInterfaceCalled.onCall(true);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) return;
                        getView().hideLoading();
                        getView().showToast(msg);
                        onInterfaceCalled.onCall(false);
                    }
                });
    }
}
