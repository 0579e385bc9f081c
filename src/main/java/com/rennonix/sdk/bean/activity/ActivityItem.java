package com.rennonix.sdk.bean.activity;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the activity list; createTime is the date text shown.
 */
public class ActivityItem {
    public int id;
    public String title;
    /**
     * Already formatted text for display, unlike the seconds in ActivityDetail.
     */
    @SerializedName("create_time")
    public String createTime;
}
