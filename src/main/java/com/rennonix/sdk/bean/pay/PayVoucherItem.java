package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * A voucher the user holds that can pay part of an order.
 */
public class PayVoucherItem {
    public int id;
    public int money;
    @SerializedName("min_money")
    public int minMoney;
    public String name;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("end_time")
    public String endTime;
}
