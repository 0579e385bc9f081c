/*
 * Serves as the SDK's entry-point presenter: init sets the AES key, creates the device singleton
 * and submits app info; other calls open the login and payment activities, hand role data,
 * verification queries and logout to smaller presenters, and drive the floating view. Callers'
 * listeners are stored in static fields (here and in PayPresenter) just before the matching screen
 * starts, so they outlive this instance. showLogin, showPay and exit share one static timestamp,
 * so an accepted call to any of them blocks all three for 2000 ms. recycle ends the local session
 * and drops the context without telling the logout listener.
 */
package com.rennonix.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.bean.account.VerifiedInfoEntity;
import com.rennonix.sdk.listener.OnActivityResultListener;
import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.listener.OnInterfaceCalled;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.listener.OnLoginWxListener;
import com.rennonix.sdk.listener.OnLogoutListener;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.rennonix.sdk.mvp.presenter2.OperationRoleInfoPresenter;
import com.rennonix.sdk.mvp.presenter2.SubmitAppInfoPresenter;
import com.rennonix.sdk.mvp.presenter2.account.IsPayRealPopPresenter;
import com.rennonix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.rennonix.sdk.mvp.view.ExitGameDialog;
import com.rennonix.sdk.service.net.req.ReqIsVerified;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.ui.FloatView;
import com.rennonix.sdk.util.AESUtil;
import com.rennonix.sdk.util.DesUtil;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.listener.VerifiedInfoResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SDKManagerPresenter implements ISDKManagerPresenter {
    public static boolean EnableVisitor;
    /**
     * Minimum gap, in milliseconds, between accepted showLogin, showPay and exit calls; compared
     * against differences of System.currentTimeMillis values.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Shared by showLogin, showPay and exit. It starts at 0, so the first call always passes;
     * example: an accepted showLogin at 10000 ms makes a showPay at 11500 ms (gap 1500) return
     * silently, while one at 12000 ms (gap 2000) goes through.
     */
    private static long lastClickTime;
    /**
     * Static so the screen started by showLogin can reach the caller's listener; each accepted
     * showLogin call overwrites it.
     */
    public static OnLoginListener loginListener;
    public static OnLoginWxListener loginWxListener;
    /**
     * Set through setUserLogoutListener and may be null, which logout checks before calling it.
     */
    public static OnLogoutListener logoutListener;
    public static OnActivityResultListener activityResultListener;

    private Context mContext;

    @Override
    public void init(Context context) {

        // mContext is kept until recycle() sets it back to null; exit() builds its dialog on the
        // context passed to it.
        mContext = context;
        //初始化解密的key
        AESUtil.setKey(DesUtil.AES_KEY);
        // The device singleton is created with the application context, not the context passed in;
        // AESUtil's key is already set at this point, before the app-info submission that follows.
        DeviceManager.getInstance(mContext.getApplicationContext());
        submitAppInfo(context);
    }

    @Override
    public void showLogin(final Context context, final OnLoginListener onLoginListener) {
        long currentTime = System.currentTimeMillis();
        // Throttle check against the shared lastClickTime; a rejected call does nothing and gives
        // no feedback.
        if (lastClickTime == 0 || ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME)) {
            lastClickTime = System.currentTimeMillis();
            // Emits one item and completes, so accept below runs once per accepted call.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                    if (observableEmitter.isDisposed())
                        return;
                    observableEmitter.onNext(1);
                    observableEmitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .debounce(2000, TimeUnit.MICROSECONDS)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) {
                            MgLog.msg("线程  showLogin====" + Thread.currentThread());
                            // Stored before startActivity so the listener is already in place when
                            // the login activity runs.
                            loginListener = onLoginListener;
                            Intent intent = new Intent();
                            // setClassName with a Context resolves the class inside that context's
                            // own package.
                            intent.setClassName(context, "com.rennonix.sdk.ui.SDKMainActivity");
                            context.startActivity(intent);
                        }
                    });
        }
    }

    @Override
    public void showPay(final Context context, final double money, final String roleid, final String rolename, final String rolelevel, final String serverid, final String productname, final String attach, final String servername, final OnPayResultListenter onPayResultListenter) {

        // Login is checked before the throttle, so the "please log in" toast does not update
        // lastClickTime.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (lastClickTime == 0 || ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME)) {
            lastClickTime = System.currentTimeMillis();
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                    if (observableEmitter.isDisposed())
                        return;
                    observableEmitter.onNext(1);
                    observableEmitter.onComplete();
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .debounce(2000, TimeUnit.MICROSECONDS)
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            MgLog.msg("线程  showPay====" + Thread.currentThread());
                            // Published statically before the real-name check, so it is set by the
                            // time PayActivity starts.
                            PayPresenter.mOnPayResultListener = onPayResultListenter;
                            // The flag passed to onCall is not read: PayActivity starts whenever
                            // the real-name presenter calls back.
                            new IsPayRealPopPresenter().isRealName(context, new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean b) {
                                    Intent intent = new Intent();
                                    // Order data travels as extras under "charge_" keys; money
                                    // goes in as a double extra, the rest as strings.
                                    intent.putExtra("charge_money", money);
                                    intent.putExtra("charge_roleid", roleid);
                                    intent.putExtra("charge_rolename", rolename);
                                    intent.putExtra("charge_rolelevel", rolelevel);
                                    intent.putExtra("charge_productname", productname);
                                    intent.putExtra("charge_serverid", serverid);
                                    intent.putExtra("charge_attach", attach);
                                    intent.putExtra("charge_servername", servername);
                                    intent.setClassName(context, "com.rennonix.sdk.ui.PayActivity");
                                    context.startActivity(intent);
                                }
                            });
                        }
                    });
        }
    }

    @Override
    public void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId, String balance,
                                String vipLevel, String roleLevel, String partyName, String roleCreateTime, boolean isNewRole, OnUploadCallback callback) {

        // Pure delegation; the upload result goes straight to the caller's callback.
        new OperationRoleInfoPresenter().operationRole(context, serverId, serverName, roleName, roleId, balance, vipLevel, roleLevel, partyName, roleCreateTime, isNewRole, callback);
    }

    @Override
    public void showFloatView(Context context) {

        // The float view is shown only for a logged-in user; otherwise the call just logs and
        // returns.
        if (!UserManager.getInstance().isLogin()) {
            MgLog.msg("没登录 不显示");
            return;
        }
        FloatView.getInstance().showFloat();
    }


    @Override
    public void queryVerifiedInfo(Context context, final OnVerifiedInfoCallback callback) {

        ReqIsVerified reqIsVerified = new ReqIsVerified();
        reqIsVerified.token = UserManager.getInstance().getToken(context);
        String channel = HumeSDK.getChannel(context);
        // channel_id comes from the HumeSDK channel when that is non-empty, otherwise from
        // DeviceManager.agentid; Integer.parseInt throws NumberFormatException if the channel is
        // not a decimal integer.
        if (TextUtils.isEmpty(channel))
            reqIsVerified.channel_id = DeviceManager.agentid;
        else
            reqIsVerified.channel_id = Integer.parseInt(HumeSDK.getChannel(context));

        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback may touch UI.
        ServiceApi2.getInstance().verifyInfo(reqIsVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {

                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> response) {

                        VerifiedInfoEntity data = response.data;
                        // Only code 1 counts as success, and the server fields are copied one by
                        // one into the VerifiedInfoResult type the callback expects; any other
                        // code goes to requestFail with the server's own code and message.
                        if (response.code == 1) {
                            VerifiedInfoResult result = new VerifiedInfoResult();
                            result.setCode(response.code);
                            result.setMsg(response.msg);
                            result.setTime(response.time);

                            VerifiedInfoResult.DataBean dataBean = new VerifiedInfoResult.DataBean();
                            dataBean.setAge(data.age);
                            dataBean.setBirthday(data.birthday);
                            dataBean.setIdcard(data.idcard);
                            dataBean.setSex(data.sex);
                            dataBean.setIs_verified(data.is_verified);
                            dataBean.setRealname(data.realname);
                            result.setData(dataBean);
                            callback.requestSucc(result);
                        } else {
                            callback.requestFail(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // Failures reported through onFail use the fixed code -99 together with
                        // the error text, keeping them apart from server codes.
                        callback.requestFail(-99, error);
                    }
                });
    }

    @Override
    public void initFloatView(Context context) {

        FloatView.getInstance().init(context);
    }

    @Override
    public void hideFloatView() {

        FloatView.getInstance().hideFloat();
    }

    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void logout(final Context context) {

        // The local session is cleared only inside this callback, after LogoutPresenter answers;
        // its flag is ignored, so the local logout, listener and float view steps run whatever it
        // reports.
        new LogoutPresenter().logout(context, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean b) {
                UserManager.getInstance().logout(context);
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }
                hideFloatView();
            }
        });
    }

    @Override
    public void exit(final Context context, final OnExitListener eListener) {

        long currentTime = System.currentTimeMillis();
        // Same shared throttle as showLogin and showPay.
        if ((lastClickTime == 0) || ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME)) {
            lastClickTime = System.currentTimeMillis();
            // Only confirm is handled here; the dialog is built on the context passed to exit.
            new ExitGameDialog(context, new ExitGameDialog.Callback() {
                @Override
                public void confirm() {
                    //隐藏悬浮窗
                    hideFloatView();
                    // The listener runs before System.exit(0), which ends the process, so any work
                    // the caller needs must finish inside onSuccess.
                    eListener.onSuccess();
                    System.exit(0);
                }
            }).show();
        }

    }



    @Override
    public void setUserLogoutListener(OnLogoutListener listener) {
        // Replaces any earlier listener; passing null turns notifications off because logout
        // checks for null.
        logoutListener = listener;
    }

    @Override
    public void recycle(Context context) {
        MgLog.msg("回收资源");
        // Clears the local session only: unlike logout, no server call is made and logoutListener
        // is not notified.
        UserManager.getInstance().logout(context);
        hideFloatView();
        // mContext stays null from here until init runs again.
        mContext = null;
    }

    /**
     * Called only from init with the caller's context; nothing is returned or awaited.
     */
    private void submitAppInfo(Context context) {
        //启动应用成功不处理任何回调
        new SubmitAppInfoPresenter().submitAppInfo(context);

    }


}
