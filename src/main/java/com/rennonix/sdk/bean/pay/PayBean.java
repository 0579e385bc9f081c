package com.rennonix.sdk.bean.pay;

/**
 * A created platform-coin top-up; the same shape as a created game order.
 */
public class PayBean extends PayEntity {
}
