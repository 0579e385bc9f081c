/*
 * Adapts the YIYOUSDKImpl contract onto WancmsSDKManager. onCreate obtains the manager, and its
 * instance listener sets isInit. A login requested earlier only records isLoginNotInit, and
 * InstanceSuccess then opens the dialog itself. The shared loginListener sets isLogin and converts
 * the SDK's login data into a LoginResultParam for the game's callback. While isLogin is false,
 * pay, role upload and logout are refused with a toast.
 */
package com.yy.sdk.lizi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnInstanceLinstener;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;
import com.rennonix.sdk.util.MgLog;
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

import org.json.JSONObject;

public class YIYOUSDK  implements YIYOUSDKImpl {
    /**
     * Holds the callback from the latest login call; each call replaces it, and loginListener
     * reports to it.
     */
    private OnLoginCallback onLoginCallback;
    private OnLogoutCallback onLogoutCallback;

    private WancmsSDKManager wancmssdkmanager;
    /**
     * Becomes true only in InstanceSuccess; login waits on it.
     */
    private boolean isInit = false;
    /**
     * Set by loginSuccess and cleared by either logout path; it gates pay, role upload, logout and
     * the floating view.
     */
    private boolean isLogin = false;
    /**
     * Marks a login requested before initialisation finished, so InstanceSuccess can show the
     * dialog itself.
     */
    private boolean isLoginNotInit =false;
    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback callback) {

    }

    @Override
    public void login(Context context, boolean forceSwitch) {

    }
    @Override
    public void onCreate(Context context) {
        // exit, onBackPressed and onDestroy use the manager without a null check, so onCreate must
        // run before them.
        wancmssdkmanager = WancmsSDKManager.getInstance(context, new OnInstanceLinstener() {

            @Override
            public void InstanceSuccess() {
                MgLog.msg("初始化成功");
                isInit=true;
                // 初始化前已请求过登录时，补弹登录框
                if(!isLogin&&isLoginNotInit){
                    wancmssdkmanager.showLogin(context, loginListener);
                }
            }

        });
    }

    @Override
    public void login(Context activity, boolean forceSwitch, OnLoginCallback loginCallback) {
        // The callback is stored before the init check so that a deferred login still reports to
        // it.
        this.onLoginCallback=loginCallback;
        if(!isInit){
            MgLog.msg("初始化还未成功");
            // Returns without any callback; the dialog appears once InstanceSuccess runs.
            isLoginNotInit=true;
            return;
        }
        MgLog.msg("login");
        wancmssdkmanager.showLogin(activity,loginListener);
    }

    @Override
    public void logout(Context context) {
        // Toasts and returns without notifying onLogoutCallback.
        if (!isLogin){
            Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        // Calls recycle on the manager and reports success itself instead of going through
        // logoutListener.
        wancmssdkmanager.recycle();
        MgLog.msg("sdk注销回调：注销成功");
        isLogin=false;
        if (onLogoutCallback != null) {
            onLogoutCallback.onSuccess();
        } else {
            MgLog.msg("onLogoutCallback == null");
        }

    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback onLogoutCallback) {
        this.onLogoutCallback = onLogoutCallback;
    }

    @Override
    public void exit(Context context, OnExitCallback exitCallback) {
        // The negative button only dismisses. The positive one recycles the manager, finishes the
        // activity and kills the process, so context must be an Activity or the cast throws.
        new AlertDialog.Builder(context).setMessage("是否退出游戏？")
                .setNegativeButton("取消",
                        (dialog, which) -> dialog.dismiss()).setPositiveButton("确定",
                        (dialog, which) -> {
                            wancmssdkmanager.recycle();
                            ((Activity)context).finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        })
                .create().show();
    }

    @Override
    public void onBackPressed(Context context) {
        // Shows the same confirmation as exit, with the same Activity requirement.
        new AlertDialog.Builder(context).setMessage("是否退出游戏？")
                .setNegativeButton("取消",
                        (dialog, which) -> dialog.dismiss()).setPositiveButton("确定",
                        (dialog, which) -> {
                            wancmssdkmanager.recycle();
                            ((Activity) context).finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        })
                .create().show();
    }

    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback onPayCallback) {
        if(!isLogin){
            Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends roleId, money, serverid, productName, productDesc and attach in the manager's
        // order; roleName, roleLevel and serverName are not passed.
        wancmssdkmanager.showPay(context,payParam.roleId, payParam.money,
                payParam.serverid, payParam.productName,
                payParam.productDesc, payParam.attach, new OnPaymentListener() {

                    @Override
                    public void paymentSuccess(
                            PaymentCallbackInfo paymentCallbackInfo) {
                        MgLog.msg("sdk支付回调：支付成功");
                        if (onPayCallback != null) {
                            // Always reports code 1; for msg "ok" and money "6" the text becomes
                            // "支付成功: ok金额： 6", with no separator before 金额.
                            onPayCallback.paySuccess(1, "支付成功: " + paymentCallbackInfo.msg + "金额： " + paymentCallbackInfo.money);
                        } else {
                            MgLog.msg("onPayCallback == null");
                        }

                    }

                    @Override
                    public void paymentError(
                            PaymentErrorMsg paymentErrorMsg) {
                        MgLog.msg("sdk支付回调：支付失败");
                        if (onPayCallback != null) {
                            // Passes the SDK's error code through unchanged.
                            onPayCallback.payError(paymentErrorMsg.code, "支付失败 callback error= " + paymentErrorMsg.msg);
                        } else {
                            MgLog.msg("onPayCallback == null");
                        }

                    }

                });

    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback onUploadCallback) {
        if(!isLogin){
            Toast.makeText(context,"请先登录",Toast.LENGTH_SHORT).show();
            return;
        }
        // Sends five RoleInfo fields with null as the last argument; onUploadCallback is not
        // called.
        wancmssdkmanager.setRoleDate(
                context,
                roleInfo.roleId, roleInfo.roleName, roleInfo.roleLevel, roleInfo.serverId,
                roleInfo.serverName, null);
        // Logs every RoleInfo field, including roleBalance, partyName, vipLevel and isCreateRole,
        // which setRoleDate does not receive.
        MgLog.msg("roleInfo.roleName="+roleInfo.roleName);
        MgLog.msg("roleInfo.roleId="+roleInfo.roleId);
        MgLog.msg("roleInfo.serverName="+roleInfo.serverName);
        MgLog.msg("roleInfo.serverId="+roleInfo.serverId);
        MgLog.msg("roleInfo.roleLevel="+roleInfo.roleLevel);
        MgLog.msg("roleInfo.roleBalance="+roleInfo.roleBalance);
        MgLog.msg("roleInfo.partyName="+roleInfo.partyName);
        MgLog.msg("roleInfo.vipLevel="+roleInfo.vipLevel);
        MgLog.msg("roleInfo.isCreateRole="+roleInfo.isCreateRole);

    }

    @Override
    public void attachBaseContext(Activity activity, Context context) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to a static method, so it works even before onCreate has created the manager.
        WancmsSDKManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void onStart(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onResume(Context context) {
        // Shows the floating view on every resume once the manager exists and the user is logged
        // in; logouts from it reach logoutListener.
        if (wancmssdkmanager != null && isLogin) {
            wancmssdkmanager.showFloatView(logoutListener);
        }
    }

    @Override
    public void onPause(Context context) {

    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

    }

    @Override
    public void onDestroy(Context context) {
        wancmssdkmanager.recycle();
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public JSONObject getExtJson() {
        // Callers must handle null here.
        return null;
    }

    /**
     * Handles logouts started inside the SDK: it clears isLogin and notifies the game. A logout
     * error is only logged, and isLogin stays true.
     */
    private final OnLogoutListener logoutListener = new OnLogoutListener() {
        @Override
        public void logoutSuccess(LogoutcallBack lcb) {
            MgLog.msg("sdk注销回调：注销成功");
            isLogin=false;
            if (onLogoutCallback != null) {
                onLogoutCallback.onSuccess();
            } else {
                MgLog.msg("onLogoutCallback == null");
            }

        }

        @Override
        public void logoutError(LogoutErrorMsg error) {
            MgLog.msg("sdk注销回调：注销失败");
        }
    };
    /**
     * Shared by direct login and the deferred login triggered from InstanceSuccess.
     */
    private final OnLoginListener loginListener=new OnLoginListener() {

        @Override
        public void loginSuccess(LogincallBack lcb) {


            MgLog.msg("登录成功");
            LoginResultParam loginResultParam = new LoginResultParam();
            loginResultParam.setUsername(lcb.username);
            // token carries logintime as text, for example 12345 becomes "12345"; sign, extparam
            // and logintime are left unset.
            loginResultParam.setToken(String.valueOf(lcb.logintime));
            loginResultParam.setMsg("登录成功");
            // Code 1 is the same success value parseLoginResult requires.
            loginResultParam.setCode(1);

            // isLogin is set before the callback, so the game may call pay from inside
            // onLoginSuccess.
            isLogin=true;
            MgLog.msg("登陆成功回调");
            MgLog.msg(" username:"
                    + lcb.username);
            MgLog.msg(" logintime:"
                    + lcb.logintime);

            if (onLoginCallback!=null){
                onLoginCallback.onLoginSuccess(loginResultParam);
            }else{
                MgLog.msg("onLoginCallback == null");
            }

        }
        @Override
        public void loginError(LoginErrorMsg error) {
            // Passes the SDK's code and message through and leaves isLogin unchanged.
            if (onLoginCallback!=null){
                onLoginCallback.onLoginFailure(error.code,error.msg);
            }else{
                MgLog.msg("onLoginCallback == null");
            }

        }
    };
}
