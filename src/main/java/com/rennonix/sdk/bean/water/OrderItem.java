/*
 * Carries the same order fields as OrderInfoBean, mapped from JSON by Gson through
 * @SerializedName, but has no cpStatusStr field, so Gson skips that key when parsing into this
 * type.
 */
package com.rennonix.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    @SerializedName("orderid")
    public String orderId;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("logo_img")
    public String logo;
    @SerializedName("gameid")
    public int gameId;
    //支付方式
    @SerializedName("paytype")
    public String payType;
    public String amount;
    public int status;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("payTypeStr")
    public String payTypeStr;
    @SerializedName("statusStr")
    public String statusStr;
}
