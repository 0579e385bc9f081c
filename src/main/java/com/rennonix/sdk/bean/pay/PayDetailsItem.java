package com.rennonix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the platform-coin statement; amount is signed text ("-" for coins spent).
 */
public class PayDetailsItem {
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("create_time")
    public String createTime;
    /**
     * Signed text such as "-10"; parse it instead of adding a sign yourself.
     */
    public String amount;
    @SerializedName("orderid")
    public String orderId;
    public String typeStr;
    @SerializedName("logo_img")
    public String logo;
}
