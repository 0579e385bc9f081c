package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * A created order: payStatus 1 when it is already paid, else the channel to open.
 */
public class PayEntity {
    @SerializedName("orderid")
    public String orderId;
    /**
     * Check this first: when it is 1, no channel page needs to be opened.
     */
    @SerializedName("pay_status")
    public int payStatus;
    /**
     * Each channel field is null when the answer leaves it out, so check it before reading
     * mwebUrl.
     */
    public H5 alipayParam;
    public H5 wxpayh5;
    public H5 smParam;
    public H5 wxsmParam;
    public H5 kdsmParam;
    public H5 xjZFParam;
    public H5 xdh5Param;

    /**
     * The channel's page (or, for smParam, its HTML) and the Referer it wants.
     */
    public static class H5 {
        public String mwebUrl;
        public String referer;
    }
}
