package com.rennonix.hongbao;

import android.app.Activity;
import android.content.Intent;

import com.rennonix.hongbao.bean.request.HBRoleInfo;
import com.rennonix.hongbao.servce.HongBaoService;
import com.rennonix.hongbao.ui.HongBaoActivity;
import com.rennonix.hongbao.utils.LogUtil;
import com.rennonix.sdk.bean.BaseResponse;
import com.rennonix.sdk.service.net.serviceapi.DefaultObserver;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Entry of the red-packet module: the session of the logged-in account (started by init after
 * login, ended by logout), the role reports, and the red-packet screen.
 */
public class HongBaoSDKManager {

    /**
     * Created by the first getInstance call, and kept for the life of the process.
     */
    private static HongBaoSDKManager instance;

    private String username;
    private String token;
    private final CompositeDisposable requests = new CompositeDisposable();

    public static synchronized HongBaoSDKManager getInstance() {
        if (instance == null) {
            instance = new HongBaoSDKManager();
        }
        return instance;
    }

    /**
     * Starts the red-packet session of the account that has just logged in.
     */
    public void init(Activity activity, String username, String token) {
        this.username = username;
        this.token = token;
        // The session is stored before the request so that this request and every later one carry
        // it. A second init replaces the session without a logout.
        send(HongBaoService.getInstance().init(session()), "红包初始化");
    }

    public void uploadRoleInfo(Activity activity, HBRoleInfo roleInfo) {
        // Before init, the username and token in this body are null.
        Map<String, String> body = session();
        body.put("roleId", roleInfo.roleId);
        body.put("roleName", roleInfo.roleName);
        body.put("roleLevel", roleInfo.roleLevel);
        body.put("serverId", roleInfo.serverId);
        body.put("serverName", roleInfo.serverName);
        body.put("createRoleTime", roleInfo.createRoleTime);
        send(HongBaoService.getInstance().uploadRole(body), "红包上传角色");
    }

    /**
     * Ends the session, here and on the server.
     */
    public void logout() {
        // Without a session there is nothing to end, so a second logout sends nothing.
        if (token == null) {
            return;
        }
        // The body is taken before the fields are cleared, so the logout request still carries the
        // token of the session it ends.
        Map<String, String> body = session();
        username = null;
        token = null;
        send(HongBaoService.getInstance().logout(body), "红包退出");
    }

    /**
     * The game is closing: requests still on the way are dropped.
     */
    public void onDestroy(Activity activity) {
        // clear disposes the tracked requests but leaves the container usable, so requests sent
        // after this still work.
        requests.clear();
    }

    /**
     * Opens the red-packet screen (the task list).
     */
    public void openHongBao(Activity activity) {
        activity.startActivity(new Intent(activity, HongBaoActivity.class));
    }

    /**
     * A new request body holding the session's username and token, which every red-packet request
     * carries.
     */
    public Map<String, String> session() {
        // A new map on every call, so callers can add their own fields without touching other
        // requests.
        Map<String, String> body = new HashMap<>();
        body.put("username", username);
        body.put("token", token);
        return body;
    }

    private void send(Observable<BaseResponse<Object>> call, final String what) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Every request is tracked here so that onDestroy can drop it.
                        requests.add(disposable);
                    }
                })
                .subscribe(new DefaultObserver<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Results are only logged; nothing is retried or shown to the player.
                        LogUtil.msg(what + "成功");
                    }

                    @Override
                    public void onFail(String errMsg) {
                        LogUtil.msg(what + "失败：" + errMsg);
                    }
                });
    }
}
