package com.tencent.connect.auth;

/** Stand-in for the QQ SDK's session token. */
public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
