package com.ql.sdk.utils;

/**
 * Log of the public SDK layer (the YIYOU one).
 */
public class MLog extends com.yy.sdk.utils.MLog {
}
