/*
 * After init, a NeverCrash handler turns an uncaught exception into a text report and posts it to
 * a DingTalk robot through ServiceDingDingApi. The report holds the device model, Android version,
 * channel from yiyousdk_config.properties, app label, current time, and the exception with its
 * stack frames. Once the post succeeds or fails, the process ends with System.exit(0). The
 * singleton keeps no state of its own.
 */
package com.rennonix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.rennonix.sdk.bean.LogResponse;
import com.rennonix.sdk.service.net.req.LogContent;
import com.rennonix.sdk.service.net.req.ReqErrorLog;
import com.rennonix.sdk.service.net.serviceapi.dingding.DingDingObserver;
import com.rennonix.sdk.service.net.serviceapi.dingding.ServiceDingDingApi;
import com.rennonix.sdk.util.DateUtil;
import com.yy.sdk.utils.MLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * App闪退日志上传钉钉机器人
 */
public class LogUpload {


    private static LogUpload mInstance;

    private LogUpload() {


    }

    public static LogUpload getInstance() {
        if (mInstance == null) {
            synchronized (LogUpload.class) {
                if (mInstance == null) {
                    mInstance = new LogUpload();
                }
            }
        }
        return mInstance;
    }


    /**
     * The Context is captured by the handler and used only at crash time to read assets and
     * package info.
     */
    public void init(Context context) {
        NeverCrash.init(new NeverCrash.CrashHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("奔溃日志", t.toString() + "  Throwable: " + e.toString());
                StringBuilder messages = new StringBuilder(e.toString());
                // Only the thrown exception's own frames are added, one per line; the frames of
                // its cause are not.
                for (int i = 0; i < e.getStackTrace().length; i++) {
                    messages.append("\n").append(e.getStackTrace()[i]);
                }
                // LogUpload.this reaches the outer instance from inside the anonymous handler.
                LogUpload.this.uploadLog(context, messages.toString());
            }
        });
    }

    /**
     * 上传日志到群机器人
     * @param context 上下文
     * @param messages 日志内容
     */
    private void uploadLog(Context context, String messages) {
        // Reads the robot's address (meta-data YY_DINGDING_URL) when the SDK has not started yet.
        DeviceManager.getInstance(context);
        // "qing" stays when the properties file or its channel key is missing.
        String channel = "qing";
        try (InputStream in = context.getAssets().open("yiyousdk_config.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            channel = properties.getProperty("channel", "qing");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "NOT FOUND Plugin setting");
        }
        // getAppName can return null, which the concatenation writes as "null".
        String message = "手机型号:" + Build.MODEL + "\n" +
                "系统版本:" + Build.VERSION.RELEASE + "\n" +
                "渠道名:" + channel + "\n" +
                "游戏名:" + getAppName(context) + "\n" +
                "时间:" + DateUtil.getDateToString(System.currentTimeMillis()) + "\n" +
                "错误日志:" + messages;
        // The robot receives the whole report as the text content of this ReqErrorLog.
        ReqErrorLog reqErrorLog = new ReqErrorLog();

        LogContent logContent = new LogContent();
        logContent.content = message;
        reqErrorLog.text = logContent;
        uploadLog(reqErrorLog, "YOUR_DINGTALK_ACCESS_TOKEN");
    }

    /**
     * @param reqErrorLog
     * @param token       机器人token
     */
    private void uploadLog(ReqErrorLog reqErrorLog, String token) {
        // The request runs on the io scheduler and its result is handled on the main thread. Both
        // callbacks end the process, so exit happens only once a response or failure arrives.
        ServiceDingDingApi.getInstance()
                .log(token, reqErrorLog)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DingDingObserver<LogResponse>() {
                    @Override
                    public void onSuccess(LogResponse logResponse) {
                        System.exit(0);
                    }

                    @Override
                    public void onFail(String error) {
                        System.exit(0);
                    }

                });
    }


    /**
     * 获取游戏名称
     * @param context 上下文
     * @return 游戏名称
     */
    private String getAppName(Context context) {

        // labelRes is 0 when the label is a literal string, so getString throws, the catch prints
        // it and null is returned.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRid = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
