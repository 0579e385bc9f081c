/*
 * Base for request beans: subclasses override toJson and toTreeMap, and getAesJson hands the bean
 * itself to EncryptInterceptor and turns the returned bytes into the post body.
 */
package com.yy.sdk.bean;

import android.content.Context;

import com.yy.sdk.utils.EncryptInterceptor;

import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseBean {
    public String toJson() {
        return "";
    }

    public TreeMap<String, String> toTreeMap() {
        return new TreeMap<>();
    }

    public String getAesJson(Context context) {
        String postBody = "";
        try {
            byte[] bytePostDataAes;
            bytePostDataAes = new EncryptInterceptor().encrypt(context, this);
            // Bytes are decoded with the platform default charset, and any exception leaves
            // postBody as the empty string.
            postBody = new String(bytePostDataAes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postBody;
    }

    public RequestBody createRequestBody(String content) {
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(MEDIA_TYPE_JSON, content);
    }


}
