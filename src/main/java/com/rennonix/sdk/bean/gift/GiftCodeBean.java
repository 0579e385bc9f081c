package com.rennonix.sdk.bean.gift;

/**
 * The answer to receiving a gift: its activation code, handed out to this user only.
 */
public class GiftCodeBean {
    /**
     * The activation code itself, separate from the int code of the response envelope.
     */
    public String code;
}
