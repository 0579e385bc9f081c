package com.rennonix.hongbao.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * One task red packet of the task list.
 */
public class TaskItem {
    /**
     * Sent back as taskId when the packet is claimed or withdrawn.
     */
    public int id;
    /** the amount, e.g. "0.30元" */
    public String title;
    public String explain;
    /** 1 normal, 2 lightning, 3 limited-time withdraw */
    @SerializedName("is_timely")
    public int isTimely;
    /** 1 counting down, 2 to claim or withdraw, 3 expired, 4 received */
    @SerializedName("is_receive")
    public int isReceive;
    /** seconds until a counting-down packet is received */
    public long countdown;
}
