package com.juefengbase.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.gson.Gson;
import com.juefengbase.bean.ChannelPayBean;
import com.juefengbase.bean.ChannelRoleInfo;

import java.util.Map;

/** Stand-in for the aggregator's base of a channel plug-in, which the host creates by name. */
public abstract class ChannelBaseProxy {
    protected Gson mGson = new Gson();
    protected ChannelCallback mCallback2Manager;
    protected Activity mActivity;
    protected String appId;

    /** The host hands in its callback before init. */
    public void setCallback2Manager(ChannelCallback callback) {
        mCallback2Manager = callback;
    }

    public void init(Activity activity, Map<String, String> params) {
        mActivity = activity;
    }

    public abstract String getThirdType();

    public abstract void switchAccount(Activity activity);

    public abstract void doLogin(Activity activity);

    public abstract void syncUserId(String playId);

    public abstract void syncInfo(ChannelRoleInfo roleInfo);

    public abstract void showPay(Activity activity, ChannelPayBean payBean);

    public abstract void showFloatView(Activity activity);

    public abstract void removeFloatView();

    public abstract void logoutLogin();

    public abstract void openThirdAct(Object... objects);

    public abstract void exitLogin(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onBackPressed(Activity activity);

    public abstract void appOnCreate(Application application, Context context);

    public abstract void appAttachBaseContext(Context base);

    public abstract void onConfigurationChanged(Application application, Configuration configuration);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                    int[] grantResults);
}
