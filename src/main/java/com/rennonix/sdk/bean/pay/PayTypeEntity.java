package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * One pay channel offered for an order: its code (e.g. "wx-wap", "ptb", "coinpay") and label.
 */
public class PayTypeEntity {
    /**
     * The code that identifies the channel; payName is only its label.
     */
    @SerializedName("paytype")
    public String payType;
    @SerializedName("payname")
    public String payName;
}
