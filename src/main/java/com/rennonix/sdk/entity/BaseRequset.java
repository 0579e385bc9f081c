package com.rennonix.sdk.entity;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.rennonix.sdk.util.Constants;

/**
 * Fields every platform request carries. The device and game ids are taken from DeviceManager
 * when the request is built, so DeviceManager.getInstance must have run before; channel_id is set
 * by the caller.
 */
public class BaseRequset {
    /**
     * These initialisers read the DeviceManager statics when the request is built; if those are
     * not set by then, the fields stay null or 0.
     */
    public String appid = DeviceManager.appid;
    public String gameid = DeviceManager.gameid;
    public int agent = DeviceManager.agentid;
    public int channel_id;
    public String imeil = DeviceManager.imeil;
    public String oaid = Constants.oaid;
    /**
     * The same value for every request, sent as text rather than as a number.
     */
    public String device = "2";
    public int sdk_version = UpdateSDKPresenter.SDK_VERSION;
}
