package com.rennonix.sdk.bean.gift;

import com.google.gson.annotations.SerializedName;

/**
 * One gift of the gift center, as the current user sees it.
 */
public class GiftItem {
    public int id;
    public String title;
    public String content;
    /** How to use the code. */
    public String description;
    /** The condition to receive it. */
    @SerializedName("consume_str")
    public String consumeStr;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("icon_url")
    public String iconUrl;
    /** Share of codes left, in percent, as decimal text; 0 means none left. */
    public String percent;
    /** 1: the user may receive it. */
    public int eligibility;
    /** "2": the user has received it, "1": not yet. */
    public String status;
}
