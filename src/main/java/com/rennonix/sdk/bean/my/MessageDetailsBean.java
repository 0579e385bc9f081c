/*
 * Holds one system message's title, creation time and content, filled from JSON by Gson.
 */
package com.rennonix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * One system message in full.
 */
public class MessageDetailsBean {
    public String title;
    @SerializedName("create_time")
    public String createTime;
    public String content;
}
