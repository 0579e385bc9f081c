package com.rennonix.sdk.util;

/**
 * Settings filled at run time.
 */
public class Constants {
    /** Platform server address, without a trailing slash. */
    public static String API_BASE_URL;
    /** Crash-report robot address (DingTalk robot API). */
    public static String DINGDING_BASE_URL;
    /** WeChat app id, from the server's login config. */
    public static String WX_APP_ID;
    /** Device OAID, once the OAID SDK has answered. */
    public static String oaid;
}
