/*
 * Acts as the entry point that game code calls for login, payment, role reporting, real-name info,
 * floating view, logout and exit, forwarding each call to an ISDKManagerPresenter. The presenter
 * is fetched lazily from PresenterManager under the name "SDKManagerPresenter" and cached in
 * mManagerPresenter. initApplication runs OaidManager.initOaid and DownloadControl setup, and init
 * later calls OaidManager.initSdk. Running initApplication first means certificate setup comes
 * before the identifier request. The float-view, recycle and logout-listener methods use the
 * cached presenter without creating it, so another method must have run first.
 */
package com.rennonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.download.DownloadControl;
import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.listener.OnLogoutListener;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.rennonix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;
import com.yy.sdk.utils.MLog;

public class SDkManager {

    private static SDkManager instance;

    private ISDKManagerPresenter mManagerPresenter;


    private SDkManager() {

    }

    /**
     * recycle sets instance back to null, so the next call builds a fresh object whose presenter
     * is created again on first use. The main-thread check only logs.
     */
    public static synchronized SDkManager getInstance(){
        MgLog.msg("实例化");
        if (Looper.myLooper() != Looper.getMainLooper()) { //判断是否在主线程调用
            MgLog.msg("实例化失败,未在主线程调用");
        }
        if(instance == null){
            instance = new SDkManager();
        }
        return instance;
    }

    /**
     * 初始化方法，接入方在Activity OnCreate 方法中实现
     */
    public void init(Context context){
        // A null from getPresenter passes the cast unchanged, so init needs the presenter class to
        // be resolvable before the next line runs.
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.init(context);
        // Logs the channel reported by HumeSDK, then starts the OAID request. That request does
        // nothing unless the "isOpen" asset switch is on.
        MLog.msg(Log.INFO, "HumeSDK hsChannel :"+ HumeSDK.getChannel(context));
        OaidManager.getInstance().initSdk(context);
    }

    /**
     * Does not create the presenter. It only starts OAID certificate setup and DownloadControl, so
     * it can run before any Activity exists.
     */
    public void initApplication(Context context){
        // oaid 获取
        OaidManager.getInstance().initOaid(context);

        // 下载管理器
        DownloadControl.getImpl().init(context);

    }

    /**
     *  登录方法，建议在onResume外调用，避免被多次调用
     */
    public void showLogin(Context context, OnLoginListener listener){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // The context is cast to Activity for AppLogManager, so passing a non-Activity context
        // throws ClassCastException.
        AppLogManager.getInstance().init((Activity) context);
        mManagerPresenter.showLogin(context, listener);
    }

    /**
     *
     * @param money
     * @param cpOrderID 订单号
     * @param goodID 商品ID(可选)
     * @param goodName 商品名称
     * @param goodDesc 商品描述
     * @param mCpExtra 商户私有信息
     * @param roleID 角色id(可选)
     * @param serverID 区服id(可选)
     * 这些参数用于支付后返回的通知接口携带，以便于客户端和服务端对接按具体应用需求填入
     */
    public void showPay(final Context context, double money, String cpOrderID, String goodID, String goodName, String goodDesc, String mCpExtra,
                        String roleID, String serverID, OnPayResultListenter listenter){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // The forwarded call places mCpExtra after roleID and serverID, unlike this method's own
        // parameter order. Keep both orders in step when changing either signature.
        mManagerPresenter.showPay(context, money, cpOrderID, goodID, goodName, goodDesc, roleID,
                serverID, mCpExtra, listenter);
    }

    /**
     *
     * @param context
     * @param serverId 区服id
     * @param serverName 区服名称
     * @param roleName 角色名称
     * @param roleId  角色id
     * @param balance 角色游戏币余额
     * @param vipLevel 角色vip等级
     * @param roleLevel 角色等级
     * @param partyName 角色所属帮派
     * @param roleCreateTime 角色创建时间
     * @param isNewRole 是否新创建的角色 : 创建角色:true 其他:false
     * @param mOnUploadCallback 结果回调，可以为null
     */
    public void setGameRoleInfo(Context context, String serverId, String serverName, String roleName,
                                String roleId, String balance, String vipLevel, String roleLevel,
                                String partyName, String roleCreateTime, boolean isNewRole, OnUploadCallback mOnUploadCallback){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.setGameRoleInfo(context, serverId, serverName, roleName, roleId, balance,
                vipLevel, roleLevel, partyName, roleCreateTime, isNewRole, mOnUploadCallback);
    }
    /**
     * 获 实名认证信息
     */
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback listenter){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.queryVerifiedInfo(context, listenter);
    }

    /**
     *  在Activity onStop方法中调用 或者在自己销毁浮标时调用。以免因为浮标过多导致游戏页面相应触摸事件慢
     */
    public void showFloatView(Context context){
        // If no earlier call has created the presenter, this does nothing. initFloatView below
        // behaves the same way.
        if(mManagerPresenter != null) {
            mManagerPresenter.showFloatView(context);
        }
    }

    /**
     * 在生命周期的 onResume 方法中调用。
     */
    public void initFloatView(Context context){
        if(mManagerPresenter != null) {
            mManagerPresenter.initFloatView(context);
        }
    }

    /**
     * Unlike showFloatView, this uses the presenter with no null check or lazy creation, so an
     * earlier method must have created it.
     */
    public void hideFloatView(){
        mManagerPresenter.hideFloatView();
    }

    /**
     * 移除浮点
     */
    public void removeFloatView(){
        mManagerPresenter.removeFloatView();
    }
    /**
     * *切换
     */
    public void logout(Context context){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.logout(context);
    }

    /**
     * 退出方法，在activity OnDesotry  方法中实现
     */
    public void exit(Context context, OnExitListener listener){
        if(mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.exit(context, listener);
    }

    /**
     * Lets the presenter release its resources, then drops the singleton. The presenter reference
     * goes with the discarded object.
     */
    public void recycle(Context context){
        mManagerPresenter.recycle(context);
        instance = null;
    }

    /**
     * Needs the presenter to exist already, for example after init or showLogin.
     */
    public void setUserLogoutListener(OnLogoutListener listener){
        mManagerPresenter.setUserLogoutListener(listener);
    }
}
