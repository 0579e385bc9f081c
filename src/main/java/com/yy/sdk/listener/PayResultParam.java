/*
 * A bean with a getter and setter for the paying account's name and the order's id, both null
 * until set.
 */
package com.yy.sdk.listener;

/**
 * A payment's result: the account and the order.
 */
public class PayResultParam {
    private String username;
    private String orderId;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
