/*
 * Defines the contract a channel SDK adapter fulfils. It covers activity and application lifecycle
 * forwarding, permission results, login, logout, payment, role-data upload, exit and an
 * anti-addiction info query. All methods but getExtJson return void, so outcomes go back through
 * the callback interfaces passed in or registered.
 */
package com.yy.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.listener.OnExitCallback;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnLogoutCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.PayParam;

import org.json.JSONObject;

public interface YIYOUSDKImpl {

    void attachBaseContext(Activity activity, Context context);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void initApplication(Context context);

    void onCreate(Context context);

    void onStart(Context context);

    void onRestart(Context context);

    void onResume(Context context);

    void onPause(Context context);

    void onStop(Context context);

    void onNewIntent(Context context, Intent intent);

    void onDestroy(Context context);

    void onConfigurationChanged(Context context, Configuration configuration);

    void onActivityResult(Context context, int requestCode, int resultCode, Intent intent);

    void onBackPressed(Context context);

    /**
     * Registers the callback told about logouts; in YIYOUSDK it fires for logout() and for logouts
     * from the floating view.
     */
    void setUserLogoutCallback(OnLogoutCallback onLogoutCallback);

    void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void login(final Context context, boolean forceSwitch);

    /**
     * YIYOUSDK keeps loginCallback and reports both success and failure of the SDK dialog through
     * it.
     */
    void login(Context context, boolean forceSwitch, OnLoginCallback loginCallback);

    void logout(Context context);

    void pay(Context context, PayParam payParam, OnPayCallback payCallback);

    void updateGameRoleData(Context context, RoleInfo info, OnUploadCallback onUploadCallback);

    void exit(Context context, OnExitCallback exitCallback);

    /**
     * YIYOUSDK returns null here.
     */
    JSONObject getExtJson();
}
