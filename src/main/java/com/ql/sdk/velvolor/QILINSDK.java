/*
 * Adapts the game-facing QILINSDKImpl interface onto the YIYOUSDKManager singleton. Lifecycle
 * events are forwarded unchanged, while login, payment and role-upload requests have their
 * parameters and callbacks translated between the two sets of types. Two flags gate these calls:
 * onCreate sets isInit, which login requires, and a successful login sets isLogin, which logout
 * and updateGameRoleData require. The wrapped SDK's logout callback clears isLogin again. Exit and
 * back-press both ask for confirmation, then finish the activity and kill the process.
 */
package com.ql.sdk.velvolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.widget.Toast;

import com.rennonix.sdk.util.MgLog;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.impl.QILINSDKImpl;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.yy.sdk.YIYOUSDKManager;
import com.yy.sdk.listener.LoginResultParam;

import org.json.JSONObject;

public class QILINSDK implements QILINSDKImpl {


    /**
     * Supplied by setUserLogoutCallback and called from the wrapped SDK's logout listener
     * registered in onCreate; that listener calls it with no null check, so it must be set before
     * any logout can complete.
     */
    private OnLogoutCallback onLogoutCallback;
    /**
     * Set only at the end of onCreate; until then login returns after a log message and the
     * caller's login callback never fires.
     */
    private boolean isInit = false;
    /**
     * Starts false, becomes true on a successful login and false again when the wrapped SDK
     * reports a logout; logout and role uploads are refused with a toast while it is false.
     */
    private boolean isLogin = false;

    @Override
    public void initApplication(Context context) {
        //亿游初始化
        YIYOUSDKManager.init(context);
        // The static init runs first, then the instance's own initApplication, both with the
        // application context passed in.
        YIYOUSDKManager.getInstance().initApplication(context);

    }

    @Override
    public void onCreate(Context context) {
        //亿游初始化
        YIYOUSDKManager.getInstance().onCreate(context);
        // Logout results reach the game only through this listener and the stored
        // onLogoutCallback, never as a return value of logout.
        YIYOUSDKManager.getInstance().setUserLogoutCallback(new com.yy.sdk.listener.OnLogoutCallback() {
            @Override
            public void onSuccess() {
                isLogin = false;
                onLogoutCallback.onSuccess();
            }
        });
        MgLog.msg("初始化成功");
        // Set last, after the logout listener is registered, so login is only accepted once logout
        // handling is in place.
        isInit = true;
    }

    @Override
    public void attachBaseContext(Activity activity, Context base) {

    }

    @Override
    public void login(Context context, final boolean bAuto, final OnLoginCallback onLoginCallback) {
        if (!isInit) {
            MgLog.msg("初始化还未成功");
            return;
        }
        // the underlying SDK is always asked for auto login
        YIYOUSDKManager.getInstance().login(context, true, new com.yy.sdk.listener.OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam loginResultParam) {
                // Only username and token are copied from the wrapped result; code 1 with a fixed
                // message marks success for the caller.
                com.ql.sdk.listener.LoginResultParam resultParam = new com.ql.sdk.listener.LoginResultParam();
                resultParam.setUsername(loginResultParam.getUsername());
                resultParam.setToken(loginResultParam.getToken());
                resultParam.setMsg("登录成功");
                resultParam.setCode(1);
                // Set before the caller's callback runs, so a role upload issued from inside
                // onLoginSuccess already passes the isLogin check.
                isLogin = true;
                MgLog.msg("登陆成功回调");
                MgLog.msg("username:" + loginResultParam.getUsername());
                onLoginCallback.onLoginSuccess(resultParam);
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                MgLog.msg("登陆失败");
                // The wrapped failure code and message reach the caller unchanged, and isLogin
                // keeps its previous value.
                onLoginCallback.onLoginFailure(code, msg);
            }
        });
    }

    @Override
    public void logout(Context context) {
        // Without a prior successful login, the user only sees a toast and the wrapped SDK is not
        // asked to log out.
        if (!isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        YIYOUSDKManager.getInstance().logout(context);
    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    @Override
    public void exit(Context context, OnExitCallback callback) {
        // The context must be an Activity, or the cast throws ClassCastException. Cancel just
        // dismisses the dialog, and on confirm the caller's callback runs before the activity
        // finishes.
        new AlertDialog.Builder((Activity) context)
                .setMessage("是否退出游戏？")
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> dialog.dismiss())
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    callback.success();
                    ((Activity) context).finish();
                    // finish() only requests closing; killing the process straight after ends the
                    // app without waiting for that to complete, so the exit callback must finish
                    // its work synchronously.
                    Process.killProcess(Process.myPid());

                }).create().show();
    }

    @Override
    public void onBackPressed(Context context) {
        // Same confirmation as exit, except that no callback is notified before the process is
        // killed.
        new AlertDialog.Builder((Activity) context)
                .setMessage("是否退出游戏？")
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> dialog.dismiss())
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    ((Activity) context).finish();
                    Process.killProcess(Process.myPid());

                }).create().show();
    }

    @Override
    public void pay(Context context, PayParam info, OnPayCallback onPayCallback) {
        try {

            // The parsed value is discarded; a serverid that fails to parse only prints a stack
            // trace, and the payment goes ahead.
            Integer.parseInt(info.serverid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Field-by-field copy into the wrapped SDK's own PayParam; anything not listed here is not
        // passed on.
        com.yy.sdk.listener.PayParam sdkParam = new com.yy.sdk.listener.PayParam();
        sdkParam.roleId = info.roleId;
        sdkParam.roleName = info.roleName;
        sdkParam.roleLevel = info.roleLevel;
        sdkParam.money = info.money;
        sdkParam.serverid = info.serverid;
        sdkParam.productName = info.productName;
        sdkParam.productDesc = info.productDesc;
        sdkParam.attach = info.attach;
        sdkParam.serverName = info.serverName;
        YIYOUSDKManager.getInstance().pay(context, sdkParam, new com.yy.sdk.listener.OnPayCallback() {
            @Override
            public void paySuccess(int code, String msg) {
                MgLog.msg("sdk支付回调：支付成功");
                // The wrapped code and message are replaced, so every success reaches the caller
                // as code 1 with the same text.
                onPayCallback.paySuccess(1, "支付成功");
            }

            @Override
            public void payError(int code, String msg) {
                MgLog.msg("sdk支付回调：支付失败");
                // Every failure reaches the caller as -1, with the wrapped message appended and
                // the wrapped code dropped.
                onPayCallback.payError(-1, "支付失败 callback error= " + msg);
            }
        });
    }

    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback onVerifiedInfoCallback) {

    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo info, OnUploadCallback onUploadCallback) {
        if (!isLogin) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        try {

            // serverId must parse as an int: "12" continues, while "s12" or null returns here
            // after the upload failure callback.
            Integer.parseInt(info.serverId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            onUploadCallback.upLoadFail(-1, "上传角色失败");
            return;
        }
        com.yy.sdk.bean.RoleInfo roleInfo = new com.yy.sdk.bean.RoleInfo();
        roleInfo.serverId = info.serverId;
        roleInfo.serverName = info.serverName;
        roleInfo.roleName = info.roleName;
        roleInfo.roleId = info.roleId;
        roleInfo.roleBalance = info.roleBalance;
        roleInfo.roleLevel = info.roleLevel;
        roleInfo.vipLevel = info.vipLevel;
        roleInfo.partyName = info.partyName;
        roleInfo.roleCreateTime = info.roleCreateTime;
        // True only when roleEvent equals RoleInfo.CREATE_ROLE; any other roleEvent value is sent
        // as false.
        roleInfo.isCreateRole = info.roleEvent == RoleInfo.CREATE_ROLE;
        YIYOUSDKManager.getInstance().updateGameRoleData(context, roleInfo, new com.yy.sdk.listener.OnUploadCallback() {
            @Override
            public void upLoadSucced() {
                onUploadCallback.upLoadSucced();
                MgLog.msg("sdk上传角色回调：上传角色成功");
            }

            @Override
            public void upLoadFail(int code, String msg) {
                // The wrapped code and message go only to the log; the caller always receives -1
                // with a fixed message.
                onUploadCallback.upLoadFail(-1, "上传角色失败");
                MgLog.msg("sdk上传角色回调：上传角色失败 upoloadfail{code=" + code + ",msg" + msg + "}");
            }
        });
        // These logs run right after the upload is requested, before its callback arrives, and
        // print the game's RoleInfo values rather than the translated copy.
        MgLog.msg("roleInfo.roleName=" + info.roleName);
        MgLog.msg("roleInfo.roleId=" + info.roleId);
        MgLog.msg("roleInfo.serverName=" + info.serverName);
        MgLog.msg("roleInfo.serverId=" + info.serverId);
        MgLog.msg("roleInfo.roleLevel=" + info.roleLevel);
        MgLog.msg("roleInfo.roleBalance=" + info.roleBalance);
        MgLog.msg("roleInfo.partyName=" + info.partyName);
        MgLog.msg("roleInfo.vipLevel=" + info.vipLevel);
        MgLog.msg("roleInfo.roleEvent=" + info.roleEvent);

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {
        // Each forwarding method below reaches the wrapped SDK only if the host activity calls it
        // from the matching Android callback.
        YIYOUSDKManager.getInstance().onConfigurationChanged(context, configuration);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        YIYOUSDKManager.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {
        YIYOUSDKManager.getInstance().onActivityResult(context, requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        YIYOUSDKManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onPause(Context context) {
        YIYOUSDKManager.getInstance().onPause(context);
    }

    @Override
    public void onDestroy(Context context) {
        YIYOUSDKManager.getInstance().onDestroy(context);
    }

    @Override
    public void onStop(Context context) {
        YIYOUSDKManager.getInstance().onStop(context);
    }

    @Override
    public void onStart(Context context) {
        YIYOUSDKManager.getInstance().onStart(context);
    }

    @Override
    public void onResume(Context context) {
        YIYOUSDKManager.getInstance().onResume(context);
    }

    @Override
    public void onRestart(Context context) {
        YIYOUSDKManager.getInstance().onRestart(context);
    }

    @Override
    public JSONObject getExtJson() {
        // Always null, so callers must handle a null result.
        return null;
    }

    @Override
    public void login(Context context, boolean bAuto) {

    }

}
