/*
 * Adapts the game-facing QILINSDKImpl calls onto the SDkManager singleton, translates its
 * listeners into this package's callbacks, and logs each call through MgLog. Setup must come
 * first: initApplication or onCreate fills sdkmanager, and most other calls skip their work while
 * it is null. onCreate also reads the isHongBao asset flag; when it is set, login, logout, role
 * upload and onDestroy repeat their work on HongBaoSDKManager. The lifecycle hooks other than
 * onCreate and onDestroy only log.
 */
package com.ql.sdk.vellalor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.AppLogManager;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.SDkManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.NotifyBean;
import com.rennonix.sdk.constants.Constants;
import com.rennonix.sdk.entity.BaseRequset;
import com.rennonix.sdk.listener.LoginResult;
import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.listener.OnLogoutListener;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.model.ScreenType;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.ui.NotifyActivity;
import com.rennonix.sdk.ui.PopupWindowAgreement;
import com.rennonix.sdk.util.MgLog;
import com.ql.sdk.bean.RoleInfo;
import com.ql.sdk.impl.QILINSDKImpl;
import com.ql.sdk.listener.LoginResultParam;
import com.ql.sdk.listener.OnExitCallback;
import com.ql.sdk.listener.OnLoginCallback;
import com.ql.sdk.listener.OnLogoutCallback;
import com.ql.sdk.listener.OnPayCallback;
import com.ql.sdk.listener.OnUploadCallback;
import com.ql.sdk.listener.OnVerifiedInfoCallback;
import com.ql.sdk.listener.PayParam;
import com.ql.sdk.listener.VerifiedInfoResult;
import com.ql.sdk.utils.FileUtil;
import com.rennonix.hongbao.HongBaoSDKManager;
import com.rennonix.hongbao.bean.request.HBRoleInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * description：奇麟游戏平台sdk implement
 */
public class QILINSDK implements QILINSDKImpl {
    /**
     * Filled from SDkManager.getInstance() by initApplication or onCreate, whichever runs first;
     * it is null until then.
     */
    private SDkManager sdkmanager;
    /**
     * Callback remembered by the three-argument login and reused by the two-argument overload.
     */
    private OnLoginCallback listener;
    /**
     * Static, so one value is shared by every instance, and each three-argument login call
     * overwrites it.
     */
    public static OnLoginCallback onLoginCallback;
    /**
     * False until onCreate reads the asset flag; it gates every HongBaoSDKManager call in this
     * class.
     */
    private boolean isHongBao;

    @Override
    public void initApplication(Context application) {
        // Same guard as in onCreate, so the singleton is fetched once, by whichever of the two
        // runs first.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.initApplication(application);
        MgLog.msg("检测到 init 使用 必须在 Application 中初始化");
    }

    @Override
    public void login(final Context context, boolean isShownQuickLogin) {
        // Passes the callback saved by the last three-argument login that ran while sdkmanager was
        // set. The quick-login flag is only logged.
        login(context, isShownQuickLogin, listener);

    }

    @Override
    public void login(final Context context, boolean isShowQuickLogin, final OnLoginCallback onLoginCallback) {
        // Writes the static field, not listener; listener is set just below, and only when the
        // manager exists.
        this.onLoginCallback = onLoginCallback;
        if (sdkmanager != null) {
            listener = onLoginCallback;
            // When sdkmanager is null, no login UI is shown and no callback fires; only the flag
            // gets logged.
            sdkmanager.showLogin(context, new OnLoginListener() {
                @Override
                public void onSuccess(LoginResult loginResultBean) {
                    // Token and username are copied both into the nested data bean and onto the
                    // result itself, so callers can read them from either place.
                    final LoginResultParam ret = new LoginResultParam();
                    LoginResultParam.LoginResultParamDataBean loginResultParamDataBean = new LoginResultParam.LoginResultParamDataBean();
                    loginResultParamDataBean.setToken(loginResultBean.token);
                    loginResultParamDataBean.setUsername(loginResultBean.username);
                    ret.setData(loginResultParamDataBean);
                    ret.setToken(loginResultBean.token);
                    ret.setUsername(loginResultBean.username);
                    // The game hears of success before the float view is shown and before HongBao
                    // is initialised.
                    onLoginCallback.onLoginSuccess(ret);
                    sdkmanager.showFloatView(context);
                    if(isHongBao){
                        // The cast requires the login context to be an Activity whenever the
                        // HongBao flag is on.
                        HongBaoSDKManager.getInstance().init((Activity) context, loginResultBean.username, loginResultBean.token);
                    }
                    StringBuffer sbuf = new StringBuffer();
                    sbuf.append("检测到 login loginSuccess 回调").append("<br />");
                    sbuf.append("ret.username =" + ret.getUsername()).append("<br />");
                    sbuf.append("<br />");
                    // the login token is masked so it never reaches the log
                    sbuf.append("ret.memkey =" + (TextUtils.isEmpty(ret.getToken()) ? ret.getToken() : "***"));
                    MgLog.msg(sbuf.toString());
                }

                @Override
                public void onError(int code, String msg) {
                    StringBuffer sbuf = new StringBuffer();
                    sbuf.append("检测到 login loginError error code 回调").append("<br />");
                    sbuf.append("code =" + code + ": errorMsg null code null").append("<br />");
                    sbuf.append("msg =" + msg);
                    MgLog.msg(sbuf.toString());
                    // The SDK's code and message are passed to the game unchanged, after logging.
                    onLoginCallback.onLoginFailure(code, msg);

                }
            });

        }

        MgLog.msg("检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);
    }

    @Override
    public void logout(Context context) {
        MgLog.msg("检测到 logout 使用");
        // Requires initApplication or onCreate to have run first, because sdkmanager is used here
        // without a null check.
        sdkmanager.logout(context);
    }

    @Override
    public void pay(final Context context, final PayParam payParam, final OnPayCallback onPayCallback) {
        // Logs every pay field first and prints "null" for any field that is null or empty; for
        // example, attach "" logs as attach =null.
        StringBuilder sbuf = new StringBuilder();
        sbuf.append("检测到 pay 使用 以下参数").append("<br />");
        sbuf.append("roleid =").append(TextUtils.isEmpty(payParam.roleId) ? "null" : payParam.roleId).append("<br />");
        sbuf.append("rolename =").append(TextUtils.isEmpty(payParam.roleName) ? "null" : payParam.roleName).append("<br />");
        sbuf.append("rolelevel =").append(TextUtils.isEmpty(payParam.roleLevel) ? "null" : payParam.roleLevel).append("<br />");
        sbuf.append("money =").append(TextUtils.isEmpty(payParam.money) ? "null" : payParam.money).append("<br />");
        sbuf.append("serverid =").append(TextUtils.isEmpty(payParam.serverid) ? "null" : payParam.serverid).append("<br />");
        sbuf.append("productName =").append(TextUtils.isEmpty(payParam.productName) ? "null" : payParam.productName).append("<br />");
        sbuf.append("productDesc =").append(TextUtils.isEmpty(payParam.productDesc) ? "null" : payParam.productDesc).append("<br />");
        sbuf.append("attach =").append(TextUtils.isEmpty(payParam.attach) ? "null" : payParam.attach);
        MgLog.msg(sbuf.toString());
        // money must be a number in decimal text ("6" or "6.00"); an empty or other text is
        // answered with payError before the pay UI opens. This call also uses the singleton
        // directly rather than sdkmanager.
        double money;
        try {
            money = Double.parseDouble(payParam.money);
        } catch (NumberFormatException e) {
            onPayCallback.payError(-999, "支付金额有误");
            return;
        }
        // serverName is passed to showPay but not logged above, while productDesc is logged but
        // not passed.
        SDkManager.getInstance().showPay(context, money, payParam.roleId, payParam.roleName,
                payParam.roleLevel, payParam.serverid, payParam.serverName, payParam.productName, payParam.attach, new OnPayResultListenter() {
                    @Override
                    public void onSuccess(int code, final String orderId) {
                        // On success the game callback runs first, then AppLogManager records the
                        // payment with the flag true. Failures are only forwarded, not recorded.
                        onPayCallback.paySuccess(code, orderId);
                        AppLogManager.getInstance().pay(payParam, true);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        onPayCallback.payError(code, msg);
                    }
                });

    }

    @Override
    public void onCreate(final Context context) {
        // Same lookup as initApplication, so onCreate still gets a manager if the Application hook
        // never ran.
        if (sdkmanager == null) {
            sdkmanager = SDkManager.getInstance();
        }
        sdkmanager.init(context);
        // Prepares the float view that the login success path later shows with showFloatView.
        sdkmanager.initFloatView(context);
        PopupWindowAgreement popupWindowAgreement = new PopupWindowAgreement(context);
        // The agreement popup is anchored to the activity's decor view, so context has to be an
        // Activity.
        popupWindowAgreement.show(((Activity) context).getWindow().getDecorView());
        // Sets the global Constants.SCREEN_TYPE from the current orientation. Any value other than
        // portrait or landscape leaves it unchanged.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }
        // Starts the notice request asynchronously; onCreate continues without waiting for its
        // result.
        notifyRequset(context);
        MgLog.msg("检测到 onCreate 使用");
        // The flag is on only when the asset lookup returns exactly "true"; any other result,
        // including null, leaves it false.
        isHongBao = TextUtils.equals(FileUtil.assetFileName(context,"isHongBao"),"true");

    }

    /**
     * Asks the server for a notice and, when one with both a title and content arrives, opens
     * NotifyActivity with them as extras.
     */
    public void notifyRequset(Context context) {
        BaseRequset reqBean = new BaseRequset();
        // Uses the Hume channel when it is non-empty, otherwise DeviceManager.agentid. The channel
        // text is parsed as a decimal int, so "125" gives channel_id 125.
        if (TextUtils.isEmpty(HumeSDK.getChannel(context))){
            reqBean.channel_id = DeviceManager.agentid;
        } else {
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(context));
        }
        // The request runs on the io scheduler, and its result is delivered on the main thread,
        // where the activity is started.
        ServiceApi2.getInstance().getNotify(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> data) {
                        // If data, title or content is missing, no screen is opened.
                        if (null != data.data && data.data.title != null && data.data.content != null) {
                            Intent intent = new Intent(context, NotifyActivity.class);
                            intent.putExtra("title", data.data.title);
                            intent.putExtra("content", data.data.content);
                            context.startActivity(intent);
                        }
                    }

                    // A failure is ignored: no notice is shown and the request is not retried.
                    @Override
                    public void onFail(String msg) {

                    }
                });
    }

    /**
     * Only logs; like every hook below except onDestroy, it forwards nothing to the SDK.
     */
    @Override
    public void attachBaseContext(Activity activity, Context context) {
        MgLog.msg("检测到 attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        MgLog.msg("检测到 onConfigurationChanged");
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        MgLog.msg("检测到 onNewIntent");
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        MgLog.msg("检测到 onActivityResult");
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        MgLog.msg("检测到 onRequestPermissionsResult");
    }

    @Override
    public void onPause(Context context) {
        MgLog.msg("检测到 onPause");
    }

    @Override
    public void onDestroy(Context context) {
        MgLog.msg("检测到 onDestroy");
        // HongBao is torn down before the SDK manager is recycled, and the cast needs an Activity.
        if(isHongBao){
            HongBaoSDKManager.getInstance().onDestroy((Activity) context);
        }
        // Skipped when no manager was ever fetched.
        if (sdkmanager != null)
            sdkmanager.recycle(context);
    }


    @Override
    public void onStop(Context context) {
        MgLog.msg("检测到 onStop");
    }

    @Override
    public void onStart(Context context) {
        MgLog.msg("检测到 onStart");
    }

    @Override
    public void onResume(Context context) {
        MgLog.msg("检测到 onResume");
    }

    @Override
    public void onRestart(Context context) {
        MgLog.msg("检测到 onRestart");
    }

    @Override
    public void onBackPressed(Context context) {
        MgLog.msg("检测到 onBackPressed");
    }

    @Override
    public void setUserLogoutCallback(final OnLogoutCallback logoutCallback) {
        // The listener is registered only if the manager exists, so this must be called after
        // initApplication or onCreate, or logout is never reported.
        if (sdkmanager != null) {
            sdkmanager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {
                    // HongBao logs out before the game's callback runs.
                    if(isHongBao){
                        HongBaoSDKManager.getInstance().logout();
                    }
                    logoutCallback.onSuccess();
                }
            });
        }
    }

    @Override
    public void exit(Context context, final OnExitCallback onExitCallback) {
        MgLog.msg("检测到  exit 使用");
        // With no manager, neither success nor fail is ever called.
        if (sdkmanager != null)
            sdkmanager.exit(context, new OnExitListener() {
                @Override
                public void onSuccess() {
                    MgLog.msg("检测到 exit success 回调");
                    onExitCallback.success();

                }

                @Override
                public void onError() {
                    MgLog.msg("检测到 exit fail 回调");
                    onExitCallback.fail();
                }
            });
    }

    /**
     * Reports the role to the SDK and, when isHongBao is set, also to HongBao. roleEvent should be
     * one of the RoleInfo constants; the SDK is told only whether it is CREATE_ROLE (a new role).
     * callback is passed only to the SDK call.
     */
    @Override
    public void updateGameRoleData(final Context context, RoleInfo gameInfoBean, OnUploadCallback callback) {
        if (sdkmanager != null) {
            // Arguments follow the SDK's order, with role name before role id. roleEvent is
            // reduced to a boolean, so ROLE_LEVEL (2) gives false and only CREATE_ROLE (1) gives
            // true.
            sdkmanager.setGameRoleInfo(context, gameInfoBean.serverId, gameInfoBean.serverName, gameInfoBean.roleName, gameInfoBean.roleId, gameInfoBean.roleBalance, gameInfoBean.vipLevel, gameInfoBean.roleLevel, gameInfoBean.partyName, gameInfoBean.roleCreateTime, gameInfoBean.roleEvent == RoleInfo.CREATE_ROLE, callback);
            if(isHongBao){
                // HongBao receives only the role id, name and level, the server id and name, and
                // the creation time.
                HBRoleInfo hbRoleInfo = new HBRoleInfo();
                hbRoleInfo.roleId = gameInfoBean.roleId;
                hbRoleInfo.roleName = gameInfoBean.roleName;
                hbRoleInfo.roleLevel = gameInfoBean.roleLevel;
                hbRoleInfo.serverId = gameInfoBean.serverId;
                hbRoleInfo.serverName = gameInfoBean.serverName;
                hbRoleInfo.createRoleTime = gameInfoBean.roleCreateTime;
                HongBaoSDKManager.getInstance().uploadRoleInfo((Activity) context, hbRoleInfo);
                MgLog.msg("红包上传角色数据");
            }
            // Logged after both uploads have started; without a manager, nothing is uploaded or
            // logged.
            StringBuffer sbuf = new StringBuffer();
            sbuf.append("sdk updateGameRoleData 以下参数").append("<br />");
            sbuf.append("serverId =" + gameInfoBean.serverId).append("<br />");
            sbuf.append("serverName =" + gameInfoBean.serverName).append("<br />");
            sbuf.append("roleName =" + gameInfoBean.roleName).append("<br />");
            sbuf.append("roleId =" + gameInfoBean.roleId).append("<br />");

            sbuf.append("roleBalance =" + gameInfoBean.roleBalance).append("<br />");
            sbuf.append("vipLevel =" + gameInfoBean.vipLevel).append("<br />");
            sbuf.append("roleLevel =" + gameInfoBean.roleLevel).append("<br />");
            sbuf.append("partyName =" + gameInfoBean.partyName).append("<br />");

            sbuf.append("roleCreateTime=" + gameInfoBean.roleCreateTime).append("<br />");
            sbuf.append("roleEvent=" + gameInfoBean.roleEvent);

            MgLog.msg(sbuf.toString());
        }
    }

    /**
     * Adapts the SDK's verification listener to this package's callback. Results are converted
     * through VerifiedInfoResult.copyOf, and codes and messages pass through unchanged. With no
     * manager, the callback is never called.
     */
    @Override
    public void getVerifiedInfo(Context context, final OnVerifiedInfoCallback callback) {
        if (sdkmanager != null)
            sdkmanager.getVerifiedInfo(context, new com.yy.sdk.listener.OnVerifiedInfoCallback() {
                @Override
                public void requestSucc(com.yy.sdk.listener.VerifiedInfoResult result) {
                    callback.requestSucc(VerifiedInfoResult.copyOf(result));
                }

                @Override
                public void requestFail(int code, String msg) {
                    callback.requestFail(code, msg);
                }
            });
    }

    @Override
    public JSONObject getExtJson() {
        // Always returns null, so callers get no extra JSON from this implementation.
        return null;
    }

}
