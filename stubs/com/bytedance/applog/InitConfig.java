/*
 * Only appId and channel are kept; every setter has an empty body, unlike AppLog's, which records
 * the setting.
 */
package com.bytedance.applog;

/** Stand-in for the AppLog analytics SDK's settings. */
public class InitConfig {
    final String appId;
    final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setImeiEnable(boolean enable) {
    }

    public void setAutoTrackEnabled(boolean enable) {
    }

    public void setLogEnable(boolean enable) {
    }

    public void setEnablePlay(boolean enable) {
    }

    public void setMacEnable(boolean enable) {
    }
}
