/*
 * Declares the SDK's public operations: setup with a Context, the login and pay flows that report
 * through listeners, role reporting and verified-info queries through callbacks, the floating
 * view's setup, showing, hiding and removal, and logout, exit and cleanup. Only signatures are
 * fixed here; the order of calls rests with the implementation.
 */
package com.rennonix.sdk.mvp.Iface;

import android.content.Context;

import com.rennonix.sdk.listener.OnExitListener;
import com.rennonix.sdk.listener.OnLoginListener;
import com.rennonix.sdk.listener.OnLogoutListener;
import com.rennonix.sdk.listener.OnPayResultListenter;
import com.yy.sdk.listener.OnUploadCallback;
import com.yy.sdk.listener.OnVerifiedInfoCallback;

/**
 * The SDK's entry points behind SDkManager.
 */
public interface ISDKManagerPresenter {
    void init(Context context);

    void showLogin(Context context, OnLoginListener onLoginListener);

    void showPay(Context context, double money, String roleid, String rolename, String rolelevel, String serverid,
                 String productname, String attach, String servername, OnPayResultListenter onPayResultListenter);

    /**
     * Takes the same arguments in the same order as OperationRoleInfoPresenter.operationRole,
     * where isNewRole is sent as 1 or 0.
     */
    void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId, String balance,
                         String vipLevel, String roleLevel, String partyName, String roleCreateTime,
                         boolean isNewRole, OnUploadCallback callback);

    void queryVerifiedInfo(Context context, OnVerifiedInfoCallback callback);

    void showFloatView(Context context);

    void initFloatView(Context context);

    void hideFloatView();

    void removeFloatView();

    void logout(Context context);

    void exit(Context context, OnExitListener listener);

    void recycle(Context context);

    void setUserLogoutListener(OnLogoutListener listener);
}
