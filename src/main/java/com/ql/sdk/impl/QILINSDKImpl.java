/*
 * Contract a QILIN implementation fulfils, picked at runtime by QILINSDKManager. The game forwards
 * its Activity lifecycle, permission and activity results to it, then drives login, payment, role
 * reports and exit, whose outcomes come back through the listener passed in.
 */
package com.ql.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;

import org.json.JSONObject;

/**
 * What a QILIN implementation offers the game: the YIYOU interface with the QILIN types.
 */
public interface QILINSDKImpl {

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
     * The logout listener is registered ahead of time; logout itself takes none.
     */
    void setUserLogoutCallback(OnLogoutCallback onLogoutCallback);

    /**
     * The result reaches the game as a QILIN VerifiedInfoResult, which copyOf can build from the
     * core's result.
     */
    void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void login(final Context context, boolean forceSwitch);

    /**
     * Outcome arrives as onLoginSuccess with a LoginResultParam, or onLoginFailure with a code and
     * message.
     */
    void login(Context context, boolean forceSwitch, OnLoginCallback loginCallback);

    void logout(Context context);

    /**
     * Outcome arrives as paySuccess or payError, each with a code and a message.
     */
    void pay(Context context, PayParam payParam, OnPayCallback payCallback);

    /**
     * OnUploadCallback extends the core's own callback, so it can be handed to the core unchanged.
     */
    void updateGameRoleData(Context context, RoleInfo info, OnUploadCallback onUploadCallback);

    void exit(Context context, OnExitCallback exitCallback);

    JSONObject getExtJson();
}
