package com.rennonix.sdk.bean.activity;

import com.google.gson.annotations.SerializedName;

/**
 * One activity: its HTML content, its type, and its time in unix seconds (digits).
 */
public class ActivityDetail {
    public String content;
    @SerializedName("type_name")
    public String typeName;
    @SerializedName("create_time")
    public String createTime;
}
