package com.rennonix.sdk.bean.pay;

/**
 * The user's platform-coin balance (a number as text).
 */
public class PlatformBean {
    /**
     * A number as text; parse it before comparing it with a price.
     */
    public String amount;
}
