package com.rennonix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * One system message of the message list; isShow 1 means unread.
 */
public class MessageItem {
    public int id;
    public String title;
    public String content;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("is_show")
    public int isShow;
}
