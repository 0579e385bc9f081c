package com.juefengbase.base;

import com.juefengbase.bean.ChannelLoginResult;
import com.juefengbase.bean.ChannelPayResult;

/** Stand-in for the aggregator host's callback that a channel plug-in reports to. */
public interface ChannelCallback {
    void onInitSuccess(String appId);

    void onLoginSuccess(ChannelLoginResult result);

    void onLoginFail(String msg);

    void onPaySuccess(ChannelPayResult result);

    void onPayFailure(String code, String msg);

    void onExit();

    void onLogout();
}
