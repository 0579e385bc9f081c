package com.rennonix.hongbao.utils;

/**
 * AES layer of the red-packet requests: the SDK's own request AES (same key and form, Base64 text),
 * see {@link com.rennonix.sdk.util.AESUtil}.
 */
public class AESUtil {

    /**
     * Returns the Base64 text as bytes, ready to be sent as the request body.
     */
    public static byte[] encrypt(byte[] plain) throws Exception {
        return com.rennonix.sdk.util.AESUtil.encrypt(plain);
    }

    public static byte[] decrypt(byte[] encrypted) throws Exception {
        return com.rennonix.sdk.util.AESUtil.decrypt(encrypted);
    }
}
