/*
 * Asks the server whether the user behind the stored token is verified, and answers a boolean. It
 * shows no loading, makes no view call and has no attach check, so the callback fires whether or
 * not a screen is attached.
 */
package com.rennonix.sdk.mvp.presenter2.account;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.account.VerifiedInfoEntity;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqIsVerified;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Before the pay screen: whether the logged-in user has passed real-name certification.
 */
public class IsPayRealPopPresenter extends BasePresenter {

    /**
     * Answers true when the platform has the user's real name, false when not or when it cannot be
     * asked.
     */
    public void isRealName(Context context, final OnInterfaceCalled callback) {
        ReqIsVerified req = new ReqIsVerified();
        // The token is read from UserManager for the given context at the time of the call.
        req.token = UserManager.getInstance().getToken(context);
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            req.channel_id = DeviceManager.agentid;
        } else {
            req.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        ServiceApi2.getInstance().verifyInfo(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> response) {
                        // Only the exact string "1" counts as verified; null data, "0" or any
                        // other value gives false.
                        callback.onCall(response.data != null && "1".equals(response.data.is_verified));
                    }

                    @Override
                    public void onFail(String msg) {
                        // A failed request is logged and reported as false, so the caller cannot
                        // tell it apart from an uncertified user.
                        MgLog.msg("isRealName: " + msg);
                        callback.onCall(false);
                    }
                });
    }
}
