package com.rennonix.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: lastPage is the server's last page number.
 */
public class PageBean<T> {
    /**
     * Compare this with the page just loaded to know when to stop requesting.
     */
    @SerializedName("last_page")
    public int lastPage;
    public List<T> data;
}
