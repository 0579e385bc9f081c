package com.yy.sdk.utils;

/**
 * The request protocol's AES layer, for the public SDK layer; same key and form as the core's
 * {@link com.rennonix.sdk.util.AESUtil}.
 */
public class AESUtil {

    public static byte[] decrypt(byte[] encrypted) throws Exception {
        // Delegating means both layers always decrypt with one key and form.
        return com.rennonix.sdk.util.AESUtil.decrypt(encrypted);
    }
}
