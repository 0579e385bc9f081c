/*
 * Channel adapter that maps the framework's generic channel proxy calls onto the QILINSDKManager
 * singleton and reports results back through the inherited mCallback2Manager. init must run first:
 * it stores appId, starts the SDK with the activity, registers the logout listener and reports
 * success at once. Login, pay, role sync and exit convert the framework's beans into SDK
 * parameters and pass one of the listener fields below, which turn the SDK's answers into manager
 * callbacks. The lifecycle and activity-result methods forward straight to the SDK.
 */
package com.zalbetro.sdk.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.juefengbase.annotation.ChannelName;
import com.juefengbase.base.ChannelBaseProxy;
import com.juefengbase.bean.ChannelLoginResult;
import com.juefengbase.bean.ChannelPayBean;
import com.juefengbase.bean.ChannelPayResult;
import com.juefengbase.bean.ChannelRoleInfo;
import com.ql.sdk.QILINSDKManager;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.PayParam;

import java.util.HashMap;
import java.util.Map;

@ChannelName(name = "guangzhouqilin")
public class ChannelImp extends ChannelBaseProxy {
    /**
     * Tag used by every log line in this class.
     */
    public static final String TAG = "CHANNEL_VELLALOR";

    public ChannelImp() {
    }

    // maps the role info type to the channel's role event code
    private static final Map<String, Integer> ROLE_EVENT = new HashMap<>();

    static {
        // Keys are the string form of ChannelRoleInfo.getType(). For example, type 3 becomes "3"
        // and maps to ROLE_LEVEL. Any type outside 1 to 4 gets null from the map.
        ROLE_EVENT.put("1", RoleInfo.CREATE_ROLE);
        ROLE_EVENT.put("2", RoleInfo.ENTER_SERVER);
        ROLE_EVENT.put("3", RoleInfo.ROLE_LEVEL);
        ROLE_EVENT.put("4", RoleInfo.QUIT_GAME);
    }


    @Override
    public void init(Activity activity, Map<String, String> map) {
        super.init(activity, map);
        // Logs the whole params map as JSON through the inherited mGson.
        Log.d(TAG, String.format("SDK 初始化调用 params = %s", mGson.toJson(map)));
        // appId is null when the map has no QL_APPID, and that null is passed to onInitSuccess.
        appId = map.get("QL_APPID");
        // The SDK is started and the logout listener registered before success is reported.
        // Success is reported without waiting for any SDK callback.
        QILINSDKManager.getInstance().onCreate(activity);
        QILINSDKManager.getInstance().setUserLogoutCallback(logoutListener);
        mCallback2Manager.onInitSuccess(appId);
    }


    @Override
    public String getThirdType() {
        return null;
    }

    @Override
    public void switchAccount(Activity activity) {
    }

    @Override
    public void doLogin(Activity activity) {
        // The login result arrives later through loginListener.
        QILINSDKManager.getInstance().login(activity, true, loginListener);
    }

    @Override
    public void syncUserId(String playId) {

    }

    @Override
    public void syncInfo(ChannelRoleInfo channelRoleInfo) {
        Log.d(TAG, String.format("SDK 角色信息同步 roleInfo = %s", mGson.toJson(channelRoleInfo)));
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.serverId = channelRoleInfo.getServiceId();
        roleInfo.serverName = channelRoleInfo.getServiceName();
        roleInfo.roleId = channelRoleInfo.getRoleId();
        // Balance, VIP level and party name are not supplied by ChannelRoleInfo, so they are sent
        // as the fixed string "0".
        roleInfo.roleBalance = "0";
        roleInfo.roleLevel = channelRoleInfo.getLevel();
        roleInfo.vipLevel = "0";
        roleInfo.roleName = channelRoleInfo.getRoleName();
        roleInfo.partyName = "0";
        // Uses the time of this sync call, so every sync sends a new creation time.
        roleInfo.roleCreateTime = String.valueOf(System.currentTimeMillis());
        // getType() is turned into a string so that it matches the string keys of ROLE_EVENT.
        roleInfo.roleEvent = ROLE_EVENT.get(String.valueOf(channelRoleInfo.getType()));
        Log.d(TAG, String.format("SDK 角色信息同步 渠道roleInfo = %s", mGson.toJson(roleInfo)));
        // Uses the stored mActivity rather than an argument. The upload result goes to
        // uploadListener, which only logs it.
        QILINSDKManager.getInstance().updateGameRoleData(mActivity, roleInfo, uploadListener);
    }

    @Override
    public void showPay(Activity activity, ChannelPayBean channelPayBean) {
        Log.d(TAG, String.format("SDK 支付调用 param = %s", mGson.toJson(channelPayBean)));
        PayParam payParam = new PayParam();
        // The game's own order id travels in the attach field.
        payParam.attach = channelPayBean.getCpOrderId();
        payParam.money = channelPayBean.getMoney();
        payParam.productDesc = channelPayBean.getGoodDesc();
        payParam.productName = channelPayBean.getGoodName();
        payParam.roleId = channelPayBean.getRoleId();
        payParam.roleLevel = channelPayBean.getLevel();
        payParam.roleName = channelPayBean.getRoleName();
        payParam.serverid = channelPayBean.getServiceId();
        payParam.serverName = channelPayBean.getServiceName();

        Log.d(TAG, String.format("SDK 支付调用 渠道param = %s", mGson.toJson(payParam)));
        // The payment result comes back through payListener.
        QILINSDKManager.getInstance().pay(activity, payParam, payListener);
    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void removeFloatView() {

    }

    @Override
    public void logoutLogin() {
        // The logout result arrives through logoutListener, which init registered.
        QILINSDKManager.getInstance().logout(mActivity);
    }

    @Override
    public void openThirdAct(Object... objects) {

    }

    @Override
    public void exitLogin(Activity activity) {
        // onExit is reported only when the SDK calls success. A failed exit reports nothing.
        QILINSDKManager.getInstance().exit(activity, exitListener);
    }


    @Override
    public void onCreate(Activity activity) {
        // nothing
    }

    @Override
    public void onResume(Activity activity) {
        // Lifecycle methods forward the activity unchanged to the matching SDK method.
        QILINSDKManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        QILINSDKManager.getInstance().onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        QILINSDKManager.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        QILINSDKManager.getInstance().onRestart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        QILINSDKManager.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        QILINSDKManager.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        QILINSDKManager.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        QILINSDKManager.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // do nothing
    }

    @Override
    public void onBackPressed(Activity activity) {
        QILINSDKManager.getInstance().onBackPressed(activity);
    }

    @Override
    public void appOnCreate(Application application, Context context) {
        // do nothing
    }

    @Override
    public void appAttachBaseContext(Context base) {
            // Passes the stored mActivity together with the base context.
            QILINSDKManager.getInstance().attachBaseContext(mActivity, base);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        QILINSDKManager.getInstance().onConfigurationChanged(application, configuration);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        QILINSDKManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    private final OnLoginCallback loginListener = new OnLoginCallback() {

        @Override
        public void onLoginSuccess(LoginResultParam loginResultParam) {
            // the login token is kept out of the log
            Log.d(TAG, String.format("SDK 登录成功 result = %s", loginResultParam.getUsername()));
            // The user id is also set to the username, so both fields carry the same value.
            ChannelLoginResult channelLoginResult = new ChannelLoginResult()
                    .setUsername(loginResultParam.getUsername())
                    .setUserId(loginResultParam.getUsername())
                    .setToken(loginResultParam.getToken());
            mCallback2Manager.onLoginSuccess(channelLoginResult);
        }

        @Override
        public void onLoginFailure(int code, String msg) {
            // The SDK's error code is dropped, and only the message reaches the manager.
            mCallback2Manager.onLoginFail(msg);
        }
    };
    private final OnPayCallback payListener = new OnPayCallback() {
        @Override
        public void paySuccess(int code, String msg) {
            Log.d(TAG, String.format("SDK 支付成功 result = %s", msg));
            // An empty result is sent. The SDK's code and message are only logged.
            ChannelPayResult channelPayResult = new ChannelPayResult();
            mCallback2Manager.onPaySuccess(channelPayResult);
        }

        @Override
        public void payError(int code, String msg) {
            Log.d(TAG, String.format("SDK 支付失败 result = %s", msg));
            // The numeric code is sent as a string along with the message.
            mCallback2Manager.onPayFailure(String.valueOf(code), msg);
        }
    };

    private final OnExitCallback exitListener = new OnExitCallback() {
        @Override
        public void success() {
            Log.d(TAG, "SDK 退出游戏");
            mCallback2Manager.onExit();
        }

        // A failed exit is not reported back to the manager.
        @Override
        public void fail() {

        }
    };

    private final OnLogoutCallback logoutListener = new OnLogoutCallback() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "SDK 退出登录");
            // Fires for any logout the SDK reports, whether it started from logoutLogin or inside
            // the SDK.
            mCallback2Manager.onLogout();
        }
    };

    private final OnUploadCallback uploadListener = new OnUploadCallback() {

        @Override
        public void upLoadSucced() {
            // Upload results are only logged and never reach the manager.
            Log.d(TAG, "SDK 角色信息上传成功");
        }

        @Override
        public void upLoadFail(int code, String msg) {
            Log.d(TAG, String.format("SDK 角色信息上传失败 result = %s", msg));
        }
    };
}
