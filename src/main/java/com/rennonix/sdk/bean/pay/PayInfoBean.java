package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What the pay screen offers for an order: channels, coin balances and usable vouchers.
 */
public class PayInfoBean {
    /**
     * The JSON keys differ from the field names, so the SerializedName values must match the
     * server's keys.
     */
    @SerializedName("pay_type_list")
    public List<PayTypeEntity> payTypeList;
    @SerializedName("lebi")
    public LebiEntity lebiEntity;
    @SerializedName("platform")
    public PlatformEntity platformEntity;
    /**
     * Null when the answer has no vouchers key; check it before iterating.
     */
    @SerializedName("vouchers")
    public List<PayVoucherItem> payVoucherEntity;
}
