package com.rennonix.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

/**
 * One voucher of the voucher center, as the current user sees it.
 */
public class VoucherItem {
    public int id;
    public String name;
    /** Value in yuan. */
    public int money;
    /** Least order amount in yuan it applies to; 0: none. */
    @SerializedName("min_money")
    public int minMoney;
    /** Null in the center: a code belongs to a received voucher. */
    public String code;
    @SerializedName("game_name")
    public String gameName;
    /** 1: valid from startTime to endTime; otherwise for day days after it is received. */
    @SerializedName("type_id")
    public int typeId;
    /**
     * Used only when typeId is not 1; for example, 7 means valid for seven days after the voucher
     * is received.
     */
    public int day;
    /** "yyyy-MM-dd", or "" when typeId is not 1. */
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;
    /** Share left, in percent; 0 means none left. */
    public int percentage;
    public String content;
    /** 1: the user may receive it, 2: received. */
    public int receive;
}
