/*
 * Formats epoch milliseconds as date and time strings in the default locale and time zone,
 * building a new SimpleDateFormat on each call.
 */
package com.selnelio.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 00:00     2011-09-21
     */
    public static String formatDateTimeMinute(long millis) {
        // Two spaces separate the time from the date.
        SimpleDateFormat f = new SimpleDateFormat("HH:mm  yyyy-MM-dd");
        return f.format(new Date(millis));
    }

    /**
     * 09-21
     */
    public static String formatMonthDay(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        return f.format(new Date(millis));
    }

    /**
     * 2011-09-21  00:00:00
     */
    public static String formatDateTimeSecond(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        return f.format(new Date(millis));
    }

    /**
     * 2019-09-08
     */
    public static String formatDate(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        return f.format(new Date(millis));
    }

    /**
     * 是否超过1天
     */
    public static boolean isOverOneDay(long total) {
        // total is counted in seconds, 86400 per day: 86399 gives false, 86400 gives true, and
        // negative values give false.
        return total / 86400 > 0;
    }
}
