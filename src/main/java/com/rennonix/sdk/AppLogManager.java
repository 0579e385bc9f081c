/*
 * Reports analytics events through the AppLog SDK. init turns reporting on only when the "isOpen"
 * asset value is "true", then starts AppLog with an app id from yiyousdk_config.properties and the
 * APK's channel. Until then every other method returns early, so calls before init, or with the
 * flag off, do nothing. The pay type set by setPayType is reused in each later purchase event.
 */
package com.rennonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.listener.PayParam;
import com.yy.sdk.utils.FileUtil;
import com.yy.sdk.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class AppLogManager {
    private static final String TAG="AppLogManager";
    private static AppLogManager instance;

    private boolean isOpen = false;

    private String payType="";

    private AppLogManager() {
    }

    /**
     * Off the main thread it only logs a message, and still creates or returns the instance.
     */
    public static synchronized AppLogManager getInstance() {
        MgLog.msg("实例化");
        if(Looper.myLooper()!=Looper.getMainLooper()){
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if (instance == null) {
            instance = new AppLogManager();
        }
        return instance;
    }

    public void init(Activity activity){
        // Any value other than exactly "true" leaves reporting off, and init returns before AppLog
        // is started.
        isOpen=TextUtils.equals(FileUtil.assetFileName(activity,"isOpen"),"true");
        if(!isOpen){
            return;
        }
        // An APK without a channel entry yields "", which becomes channel "100".
        String channel= DeviceManager.getInstance(activity).getChannel(activity);
        if(TextUtils.isEmpty(channel)){
            channel="100";
        }
        InitConfig config = new InitConfig(getAppId(activity), channel);
        config.setUriConfig(0);
        config.setImeiEnable(false);
        config.setAutoTrackEnabled(true);
        config.setLogEnable(false);
        config.setEnablePlay(true);
        config.setMacEnable(false);
        AppLog.setEncryptAndCompress(true);
        AppLog.init(activity, config,activity);

    }

    /**
     * Returns "" when the properties asset or its jl_appId key is missing.
     */
    private String getAppId(Context context){
        String appid="";
        try (InputStream in = context.getAssets().open("yiyousdk_config.properties")) {
            Properties properties=new Properties();
            properties.load(in);
           appid= properties.getProperty("jl_appId","");
        } catch (IOException e) {
            e.printStackTrace();
            MLog.msg(Log.DEBUG, "not appId");
        }
        return appid;
    }


    public void setUserId(String userId){
        if(!isOpen){
            return;
        }
        AppLog.setUserUniqueID(userId);
    }

    public void register(){
        if(!isOpen){
            return;
        }
        GameReportHelper.onEventRegister("一键用户名注册",true);
    }

    public void setPayType(String payType){
        if(!isOpen){
            return;
        }
        this.payType=payType;
    }

    public void pay(PayParam payParam,boolean isSuccess){
        if(!isOpen){
            return;
        }
        // money is sent as whole units via Integer.parseInt: null or "" gives 0, "6" gives 6, and
        // a value such as "6.00" throws NumberFormatException. The quantity is always 1.
        GameReportHelper.onEventPurchase("充值",payParam.productName,"",1,payType,"¥",isSuccess,
                TextUtils.isEmpty(payParam.money)?0:Integer.parseInt(payParam.money));
    }
}
