package com.rennonix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateUtil {

    /**
     * @param millis epoch milliseconds
     * @return e.g. "2024-05-01 13:45:10"
     */
    public static String getDateToString(long millis) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe. Locale.CHINA fixes
        // the digits, and the time zone is the device's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * @param seconds epoch seconds, as the server sends them
     * @param pattern a SimpleDateFormat pattern, e.g. "yyyy-MM-dd"
     */
    public static String getDateToString1000(long seconds, String pattern) {
        // Long multiplication, so 1,700,000,000 s becomes 1,700,000,000,000 ms without overflow.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
