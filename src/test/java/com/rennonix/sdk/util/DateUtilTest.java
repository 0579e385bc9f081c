/*
 * Checks DateUtil under a fixed zone: getDateToString takes milliseconds, and getDateToString1000
 * takes seconds plus a pattern.
 */
package com.rennonix.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

/** Crash reports stamp milliseconds; the server's times come as epoch seconds. */
public class DateUtilTest {

    @Test
    public void formatsInTheDeviceTimeZone() {
        TimeZone old = TimeZone.getDefault();
        // The default zone is JVM-wide, so it is set to UTC+8, where epoch 0 reads 08:00:00, and
        // restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("1970-01-01 08:00:00", DateUtil.getDateToString(0));
            assertEquals("2023-11-15 06:13:20", DateUtil.getDateToString(1700000000000L));
            assertEquals("2023-11-15", DateUtil.getDateToString1000(1700000000L, "yyyy-MM-dd"));
        } finally {
            TimeZone.setDefault(old);
        }
    }
}
