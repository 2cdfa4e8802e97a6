/*
 * Formats byte arrays as hex, shortens text with a suffix, and turns counts of seconds into short
 * expiry hints and duration strings in Chinese.
 */
package com.selnelio.tools;

import android.text.TextUtils;

/**
 * 字符串处理工具类
 */
public class StringUtils {

    private StringUtils() {

    }

    /**
     * 将byte数组转换成Hex字符串
     */
    public static String toHexString(byte[] data) {
        // Each byte is masked to 0..255 and padded to two lowercase hex digits, so -1 gives "ff"
        // and 10 gives "0a". A null array throws.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    public static String ellipsize(String origin, int maxLength, String append) {
        // Null, empty or all-whitespace text is returned unchanged. A string whose length equals
        // maxLength also gets the suffix, so "abcde" with 5 and no append gives "abcde...".
        if (!TextUtils.isEmpty(origin) && !TextUtils.isEmpty(origin.trim())) {
            if (origin.length() >= maxLength) {
                if (TextUtils.isEmpty(append)) {
                    origin = origin.substring(0, maxLength).concat("...");
                } else {
                    origin = origin.substring(0, maxLength).concat(append);
                }
            }
        }
        return origin;
    }

    public static String formatExpireHint(long second) {
        // Whole days come first: 86400 s gives "最后1天" and 172800 s gives "剩:2天". Under one day the
        // hours are truncated, so 7200 s gives "最后:2小时", while anything below 3600 s, including
        // zero or negative counts, gives "最后:1小时".
        long day = second / (24 * 60 * 60);
        StringBuilder sb = new StringBuilder();
        if (day > 0) {// 大于0天的
            if (day == 1L) {// 显示为最后1天
                sb.append("最后" + day + "天");
            } else {// 显示为剩:7天
                sb.append("剩:" + day + "天");
            }
        } else {
            long hour = (second - day * 24 * 60 * 60) / 3600;
            if (hour > 0) {// 1小时以上
                sb.append("最后:");
                sb.append(hour);
                sb.append("小时");
            } else {
                sb.append("最后:1小时");
            }
        }
        return sb.toString();
    }

    public static String formatExpireStatus(long second) {
        long day = second / (24 * 60 * 60);
        StringBuilder sb = new StringBuilder();
        if (day > 0) {// 大于0天的
            if (day == 1L) {// 显示为最后1天
                sb.append("最后" + day + "天");
            } else {// 显示为剩:7天
                sb.append("剩:" + day + "天");
            }
        } else {
            // With day at 0 or below, the check below shows "已到期" exactly when second is zero or
            // negative. For example, 59 s still gives "最后:1小时".
            long lessSecond = second - day * 24 * 60 * 60;
            long hour = lessSecond / 3600;
            long lessMinute = lessSecond - hour * 3600;
            long minute = lessMinute / 60;
            long ms = lessMinute - minute * 60;
            if (hour == 0 && minute == 0 && ms == 0 || second <= 0) {// 已到期
                sb.append("已到期");
            } else if (hour > 0) {// 1小时以上
                sb.append("最后:");
                sb.append(hour);
                sb.append("小时");
            } else {
                sb.append("最后:1小时");
            }
        }
        return sb.toString();
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds, padding the last three to two
     * digits. For example, 90061 gives "1天 01小时 01分 01秒", and 3661 gives "1小时 01分 01秒" because the
     * day part is dropped when it is zero.
     */
    public static String formatDuration(long second) {
        long day = second / 86400L;
        long lessDay = second - day * 86400L;
        long hour = lessDay / 3600L;
        long lessHour = lessDay - hour * 3600L;
        long lessMinute = lessHour / 60L;
        long lessSecond = lessHour - lessMinute * 60L;
        if (day > 0) {
            return String.format("%d天 %02d小时 %02d分 %02d秒", day, hour, lessMinute, lessSecond);
        } else {
            return String.format("%d小时 %02d分 %02d秒", hour, lessMinute, lessSecond);
        }
    }

}
