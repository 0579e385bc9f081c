package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/** Stand-in for the QQ SDK's union id request: answers on the main looper, no network. */
public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        JSONObject result = new JSONObject();
        try {
            // Built from the app id alone, so all users share it; QQ gives each user one.
            String seed = "unionid:" + token.getAppId();
            result.put("unionid", UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(result));
    }
}
