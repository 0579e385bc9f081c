package com.ql.sdk.utils;

/**
 * Density conversions (the YIYOU ones).
 */
public class DisplayUtil extends com.yy.sdk.utils.DisplayUtil {
}
