package com.rennonix.hongbao.utils;

/**
 * MD5 of the request sign, as the SDK computes it: 32 lower-case hex characters.
 */
public class MD5Util {

    /**
     * The case of the hex has to match what the server computes.
     */
    public static String MD5(String text) {
        return com.rennonix.sdk.util.MD5Util.MD5(text);
    }
}
