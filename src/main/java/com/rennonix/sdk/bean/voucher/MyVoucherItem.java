package com.rennonix.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

/**
 * A voucher the user holds.
 */
public class MyVoucherItem {
    public String name;
    public int money;
    @SerializedName("min_money")
    public int minMoney;
    public String code;
    @SerializedName("game_name")
    public String gameName;
    /** "yyyy-MM-dd": the period it can be used in. */
    @SerializedName("start_time")
    public String startTime;
    /**
     * Same yyyy-MM-dd form as startTime, so the two also compare correctly as strings.
     */
    @SerializedName("end_time")
    public String endTime;
    public String content;
    /** When it was used; "" while unused. */
    @SerializedName("use_time")
    public String useTime;
}
