package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Stand-in for the QQ sign-in SDK: signs in at once with ids derived from the app id, no network. */
public class Tencent {
    private static boolean permissionGranted;
    private final String appId;
    private String openId;
    private String accessToken;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    /** Like the SDK, gives null until the app reports the privacy permission granted. */
    public static Tencent createInstance(String appId, Context context) {
        return permissionGranted ? new Tencent(appId) : null;
    }

    public boolean isSessionValid() {
        return openId != null && accessToken != null;
    }

    /** Answers on the main looper with the authorisation result: openid, access_token, expires_in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            result.put("ret", 0);
            result.put("openid", id("openid", appId));
            result.put("access_token", id("token", appId));
            result.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
        return 0;
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
    }

    /** login answers directly, so there is no authorisation activity result to hand on. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public QQToken getQQToken() {
        return new QQToken(appId);
    }

    private static String id(String kind, String seed) {
        return UUID.nameUUIDFromBytes((kind + ":" + seed).getBytes()).toString().replace("-", "").toUpperCase();
    }
}
