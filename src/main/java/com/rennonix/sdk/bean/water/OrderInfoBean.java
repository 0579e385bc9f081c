/*
 * Holds one order record parsed from JSON by Gson, where each @SerializedName maps its JSON key
 * onto a field.
 */
package com.rennonix.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderInfoBean {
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
    /**
     * Kept as a String, so no numeric parsing or rounding happens here, and it matches the JSON
     * key amount by field name, as status does.
     */
    public String amount;
    public int status;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("cpStatusStr")
    public String cpStatusStr;
    @SerializedName("payTypeStr")
    public String payTypeStr;
    @SerializedName("statusStr")
    public String statusStr;
}
