package com.rennonix.sdk.entity;

/**
 * A choice of a type filter: the name shown and the type sent.
 */
public class PayTypeItem {
    public String name;
    public String type;

    /**
     * type is what the request sends, so it must match the values the server expects.
     */
    public PayTypeItem(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
