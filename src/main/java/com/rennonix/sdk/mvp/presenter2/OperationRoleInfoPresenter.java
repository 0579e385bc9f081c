/*
 * Builds a role report for the logged-in user from the game's arguments, the user's token and the
 * channel id, and sends it through ServiceApi2.uploadRole on an io thread. The result comes back
 * on the main thread, where it is logged and passed to the OnUploadCallback. Only the given
 * Context is used, never getView(), so no view needs to be attached.
 */
package com.rennonix.sdk.mvp.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.UserManager;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.mvp.BasePresenter;
import com.rennonix.sdk.service.net.req.ReqRoleInfo;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;
import com.rennonix.sdk.service.net.serviceapi.ServiceApi2;
import com.rennonix.sdk.util.MgLog;
import com.yy.sdk.listener.OnUploadCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reports the game's role of the logged-in user to the platform; no view is attached.
 */
public class OperationRoleInfoPresenter extends BasePresenter {

    /**
     * The arguments come in the order the facades pass them. The callback may be null; a refused
     * or failed report reaches it as upLoadFail(-1, message).
     */
    public void operationRole(Context context, String serverId, String serverName, String roleName, String roleId,
                              String roleBalance, String vipLevel, String roleLevel, String partyName,
                              String roleCreateTime, boolean isNewRole, final OnUploadCallback callback) {
        ReqRoleInfo request = new ReqRoleInfo();
        request.token = UserManager.getInstance().getToken(context);
        request.serverid = serverId;
        request.servername = serverName;
        request.rolename = roleName;
        request.roleid = roleId;
        request.rolebalance = roleBalance;
        request.viplevel = vipLevel;
        request.rolelevel = roleLevel;
        request.partyname = partyName;
        request.createtime = roleCreateTime;
        // The flag is sent as an int: true becomes 1 and false becomes 0.
        request.is_new_role = isNewRole ? 1 : 0;
        String channel = HumeSDK.getChannel(context);
        // Falls back to DeviceManager.agentid when the channel is empty; any other text is parsed
        // as an int.
        request.channel_id = TextUtils.isEmpty(channel) ? DeviceManager.agentid : Integer.parseInt(channel);
        ServiceApi2.getInstance().uploadRole(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // roleId can be read here because the parameter is never reassigned, which
                        // makes it effectively final.
                        MgLog.msg("角色上报成功 roleId=" + roleId);
                        if (callback != null) {
                            callback.upLoadSucced();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // The message is logged before the callback check, so a failure is
                        // recorded even when no callback was given.
                        MgLog.msg("角色上报失败 " + msg);
                        if (callback != null) {
                            callback.upLoadFail(-1, msg);
                        }
                    }
                });
    }
}
