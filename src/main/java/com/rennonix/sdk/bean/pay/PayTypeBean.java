package com.rennonix.sdk.bean.pay;

/**
 * A channel offered for a platform-coin top-up; the same keys as a game order's channel.
 */
public class PayTypeBean extends PayTypeEntity {
}
