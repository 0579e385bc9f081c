/*
 * Sends a start-up report with the package channel and the device's brand, model and Android
 * release, and only logs the result. It never calls getView() and uses just the given Context, so
 * it can run before any screen is attached.
 */
package com.rennonix.sdk.mvp.presenter2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqAppInfo;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MgLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports that the game started, with the device it runs on. The answer is only logged.
 */
public class SubmitAppInfoPresenter extends BasePresenter {

    public void submitAppInfo(Context context) {
        ReqAppInfo reqAppInfo = new ReqAppInfo();
        // The channel is read twice; an empty value uses the agent id, and any other value must
        // parse as an int.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))) {
            reqAppInfo.channel_id = DeviceManager.agentid;
        } else {
            reqAppInfo.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        // These are platform Build fields; osVersion is the release string, not the API level.
        reqAppInfo.phoneBrand = Build.BRAND;
        reqAppInfo.phoneModel = Build.MODEL;
        reqAppInfo.osVersion = Build.VERSION.RELEASE;
        ServiceApi2.getInstance().submitAppInfo(reqAppInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Neither branch retries or tells a caller; success and failure differ
                        // only in the log line.
                        MgLog.msg("启动上报成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        MgLog.msg("启动上报失败：" + msg);
                    }
                });
    }
}
