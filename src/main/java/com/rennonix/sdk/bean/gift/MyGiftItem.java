package com.rennonix.sdk.bean.gift;

import com.google.gson.annotations.SerializedName;

/**
 * A gift the user received, with its activation code.
 */
public class MyGiftItem {
    public String title;
    public String content;
    public String description;
    @SerializedName("end_time")
    public String endTime;
    /**
     * The code the user received, which GiftItem does not carry.
     */
    public String code;
    /** When it was received. */
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("icon_url")
    public String iconUrl;
}
