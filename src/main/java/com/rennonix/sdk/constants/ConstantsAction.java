/*
 * A single action string; it matches only by exact value, so senders and receivers should share
 * this constant.
 */
package com.rennonix.sdk.constants;

public class ConstantsAction {
    public final static String MY_ACTION = "com.action.my.refresh"; //“我的”发生变化
}
