package com.yy.sdk.utils;

import android.content.Context;

import com.rennonix.sdk.DeviceManager;
import com.rennonix.sdk.util.AESUtil;
import com.rennonix.sdk.util.MD5Util;
import com.yy.sdk.bean.BaseBean;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Signs a request bean and AES-encrypts it, as the platform's request protocol asks: the bean's
 * sorted key=value pairs joined without separator, the app key appended, lower-cased and MD5
 * hashed, go into "sign" of the bean's JSON, which is then encrypted.
 */
public class EncryptInterceptor {

    public byte[] encrypt(Context context, BaseBean bean) throws Exception {
        // Called before appKey is read below; its return value is not used.
        DeviceManager.getInstance(context);
        StringBuilder builder = new StringBuilder();
        // TreeMap keys come in sorted order. A null value adds an empty string, e.g. a=1, b=null
        // gives "a=1b=".
        for (Map.Entry<String, String> entry : bean.toTreeMap().entrySet()) {
            builder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : entry.getValue());
        }
        builder.append(DeviceManager.appKey);
        JSONObject json = new JSONObject(bean.toJson());
        // Lower-casing happens after the app key is appended, so it applies to the key as well.
        json.put("sign", MD5Util.MD5(builder.toString().toLowerCase()));
        return AESUtil.encrypt(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
