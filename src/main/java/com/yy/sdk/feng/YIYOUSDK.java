/*
 * Adapts the YIYOUSDKImpl interface onto the SDkManager singleton: each call turns the game's
 * beans and callbacks into the manager's listener types and relays results back. initApplication
 * or onCreate must run first, since they are what set sdkmanager. Methods that use the field check
 * it for null first, except logout, and pay bypasses it by calling the singleton directly. Login
 * stores its callback both in an instance field and in the static onLoginCallback. The lifecycle
 * hooks mostly just log, and onDestroy recycles the manager.
 */
package com.yy.sdk.feng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.listener.LoginResult;
import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.listener.OnLogoutListener;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.yy.sdk.bean.RoleInfo;
import com.yy.sdk.impl.YIYOUSDKImpl;
import com.yy.sdk.listener.LoginResultParam;
import com.yy.sdk.listener.OnExitCallback;
import com.yy.sdk.listener.OnLoginCallback;
import com.yy.sdk.listener.OnLogoutCallback;
import com.yy.sdk.listener.OnPayCallback;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.PayParam;
import com.yy.sdk.utils.MLog;

import org.json.JSONObject;

public class YIYOUSDK implements YIYOUSDKImpl {
    /**
     * Null until initApplication or onCreate assigns the singleton; the guarded calls below treat
     * null as not initialized.
     */
    private SDkManager sdkmanager;
    /**
     * Holds the callback from the last three-argument login, which the two-argument overload
     * reuses; it is null until that first call.
     */
    private OnLoginCallback listener;
    /**
     * Static copy of the most recent login callback, set on every three-argument login even when
     * sdkmanager is null.
     */
    public static OnLoginCallback onLoginCallback;


    /**
     * 初始化
     */
    @Override
    public void initApplication(Context context) {
        // initApplication and onCreate both fill sdkmanager lazily, so whichever runs first sets
        // it.
        if (sdkmanager == null)
            sdkmanager = SDkManager.getInstance();
        sdkmanager.initApplication(context);
        MLog.msg(Log.INFO, "检测到 init 使用 必须在 Application 中初始化");

    }

    @Override
    public void login(Context context, boolean isShowQuickLogin) {
        // Forwards the stored listener field, which is null if no three-argument login has
        // happened yet.
        login(context, isShowQuickLogin, listener);
    }

    @Override
    public void login(final Context context, boolean isShowQuickLogin, final OnLoginCallback listener) {
        // Set before the null check, so the static callback is updated even when the login screen
        // cannot be shown.
        onLoginCallback = listener;
        if (sdkmanager != null) {
            this.listener = listener;
            sdkmanager.showLogin(context, new OnLoginListener() {
                @Override
                public void onSuccess(LoginResult result) {
                    // Token and username are copied into both the top-level result and its nested
                    // data bean, so callers reading either level see the same values.
                    LoginResultParam ret = new LoginResultParam();
                    ret.setToken(result.token);
                    ret.setUsername(result.username);
                    LoginResultParam.LoginResultParamDataBean bean = new LoginResultParam.LoginResultParamDataBean();
                    bean.setToken(result.token);
                    bean.setUsername(result.username);
                    ret.setData(bean);
                    listener.onLoginSuccess(ret);
                    // The floating view is shown only after the game's success callback has run.
                    sdkmanager.showFloatView(context);
                    // The log masks the token as *** and prints null only when no token came back.
                    String message = "检测到 login loginSuccess 回调" + "<br />"
                            + "ret.username =" + ret.getUsername() + "<br />"
                            + "<br />" + "ret.memkey =" + (ret.getToken() == null ? "null" : "***");
                    MLog.msg(Log.INFO, message);
                }

                @Override
                public void onError(int code, String msg) {
                    String message = "检测到 login loginError error code 回调" + "<br />"
                            + "code =" + code + ": errorMsg null code" + " null" + "<br />"
                            + "msg =" + msg;
                    MLog.msg(Log.INFO, message);
                    // The error code and message go to the game unchanged.
                    listener.onLoginFailure(code, msg);
                }
            });
        }
        MLog.msg(Log.INFO, "检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);
    }

    @Override
    public void logout(Context context) {
        MLog.msg(Log.INFO, "检测到 logout 使用");
        // There is no null check here, so calling logout before initApplication or onCreate throws
        // NullPointerException.
        sdkmanager.logout(context);
    }

    @Override
    public void pay(final Context context, PayParam payParam, final OnPayCallback listener) {
        // Each logged value shows the literal null when it is null or empty, so blank parameters
        // stand out in the log.
        String message = "检测到 pay 使用 以下参数" + "<br />" + "roleid =" + (TextUtils.isEmpty(payParam.roleId) ? "null" : payParam.roleId)
                + "<br />" + "rolename =" + (TextUtils.isEmpty(payParam.roleName) ? "null" : payParam.roleName) + "<br />"
                + "rolelevel =" + (TextUtils.isEmpty(payParam.roleLevel) ? "null" : payParam.roleLevel) + "<br />"
                + "money =" + (TextUtils.isEmpty(payParam.money) ? "null" : payParam.money) + "<br />"
                + "serverid =" + (TextUtils.isEmpty(payParam.serverid) ? "null" : payParam.serverid) + "<br />"
                + "productName =" + (TextUtils.isEmpty(payParam.productName) ? "null" : payParam.productName) + "<br />"
                + "productDesc =" + (TextUtils.isEmpty(payParam.productDesc) ? "null" : payParam.productDesc) + "<br />"
                + "attach =" + (TextUtils.isEmpty(payParam.attach) ? "null" : payParam.attach);
        MLog.msg(Log.INFO, message);
        // Uses the singleton directly rather than sdkmanager. An empty or non-numeric money is
        // answered with payError; "6.00" parses to 6.0. The productDesc value is logged but not
        // passed on.
        double money;
        try {
            money = Double.parseDouble(payParam.money);
        } catch (NumberFormatException e) {
            listener.payError(-999, "支付金额有误");
            return;
        }
        // serverName is passed on even though it is not logged, and success and error codes and
        // messages reach the game's listener unchanged.
        SDkManager.getInstance().showPay(context, money, payParam.roleId,
                payParam.roleName, payParam.roleLevel, payParam.serverid, payParam.serverName,
                payParam.productName, payParam.attach, new OnPayResultListenter() {
                    @Override
                    public void onSuccess(int errCode, String msg) {
                        listener.paySuccess(errCode, msg);
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        listener.payError(errCode, msg);
                    }
                });
    }

    @Override
    public void onCreate(Context context) {
        if (sdkmanager == null)
            sdkmanager = SDkManager.getInstance();
        // init runs before initFloatView, so the float view is prepared on an initialized manager;
        // a successful login later shows it.
        sdkmanager.init(context);
        sdkmanager.initFloatView(context);
        MLog.msg(Log.INFO, "检测到 onCreate 使用");

    }

    @Override
    public void attachBaseContext(Activity activity, Context context) {
        // This hook and those below it, except onDestroy, only write a log line and pass nothing
        // to the manager.
        MLog.msg(Log.INFO, "检测到 attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        MLog.msg(Log.INFO, "检测到 onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        MLog.msg(Log.INFO, "检测到 onNewIntent");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        MLog.msg(Log.INFO, "检测到 onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        MLog.msg(Log.INFO, "检测到 onRequestPermissionsResult");
    }

    @Override
    public void onPause(Context context) {
        MLog.msg(Log.INFO, "检测到 onPause");
    }

    @Override
    public void onDestroy(Context context) {
        MLog.msg(Log.INFO, "检测到 onDestroy");
        // recycle is skipped when the manager was never set, so onDestroy works even without prior
        // init.
        if (sdkmanager != null)
            sdkmanager.recycle(context);
    }

    @Override
    public void onStop(Context context) {
        MLog.msg(Log.INFO, "检测到 onStop");
    }

    @Override
    public void onStart(Context context) {
        MLog.msg(Log.INFO, "检测到 onStart");
    }

    @Override
    public void onResume(Context context) {
        MLog.msg(Log.INFO, "检测到 onResume");
    }

    @Override
    public void onRestart(Context context) {
        MLog.msg(Log.INFO, "检测到 onRestart");
    }

    @Override
    public void onBackPressed(Context context) {
        MLog.msg(Log.INFO, "检测到 onBackPressed");
    }

    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        // If the manager is not set yet, the callback is not registered and nothing reports that,
        // so this call must follow initApplication or onCreate.
        if (sdkmanager != null)
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {
                    // A null logoutCallback is tolerated, and the manager's logout event is then
                    // ignored.
                    if (logoutCallback != null) {
                        logoutCallback.onSuccess();
                    }
                }
            });
    }

    @Override
    public void exit(Context context, final OnExitCallback listener) {
        MLog.msg(Log.INFO, "检测到  exit 使用");
        // With no manager, neither success nor fail is called, so the caller gets no answer.
        if (sdkmanager != null) {
            sdkmanager.exit(context, new OnExitListener() {
                @Override
                public void onSuccess() {
                    MLog.msg(Log.INFO, "检测到 exit success 回调");
                    listener.success();
                }

                @Override
                public void onError() {
                    MLog.msg(Log.INFO, "检测到 exit fail 回调");
                    listener.fail();
                }
            });
        }
    }

    @Override
    public void updateGameRoleData(final Context context, RoleInfo info, OnUploadCallback callback) {
        if (sdkmanager != null) {
            // RoleInfo fields are passed by position, including roleCreateTime and isCreateRole,
            // which RoleInfo's own serializers leave out; the callback goes straight to the
            // manager.
            sdkmanager.setGameRoleInfo(context, info.serverId, info.serverName, info.roleName,
                    info.roleId, info.roleBalance, info.vipLevel, info.roleLevel, info.partyName,
                    info.roleCreateTime, info.isCreateRole, callback);
            // Logging happens after the report call, and only when the manager exists.
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("sdk updateGameRoleData 以下参数").append("<br />").
                    append("serverId =" + info.serverId).append("<br />").
                    append("serverName =" + info.serverName).append("<br />").
                    append("roleName =" + info.roleName).append("<br />").
                    append("roleId =" + info.roleId).append("<br />").
                    append("roleBalance =" + info.roleBalance).append("<br />").
                    append("vipLevel =" + info.vipLevel).append("<br />").
                    append("roleLevel =" + info.roleLevel).append("<br />").
                    append("partyName =" + info.partyName).append("<br />").
                    append("roleCreateTime=" + info.roleCreateTime).append("<br />").
                    append("roleCreateTime=" + info.isCreateRole);
            MLog.msg(Log.INFO, strBuffer.toString());
        }
    }

    @Override
    public void getVerifiedInfo(Context context, final OnVerifiedInfoCallback listener) {
        if (sdkmanager != null) {
            // The game's listener is handed to the manager unchanged; without a manager it is
            // never called.
            sdkmanager.getVerifiedInfo(context, listener);
        }
    }

    @Override
    public JSONObject getExtJson() {
        // No extra JSON is offered, so callers receive null.
        return null;
    }
}
