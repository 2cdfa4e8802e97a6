/*
 * Converts between millisecond times and text: calendar dates, clock times, elapsed durations and
 * decimal minutes or seconds. Clock-style methods use the device time zone, duration methods fix
 * GMT+0 so the value reads as elapsed time, and the parse and format helpers take an hour offset
 * where a negative value means the device zone. Each SimpleDateFormat is created per call.
 */
package com.selnelio.tools;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeKits {
    private TimeKits() {
    }

    public static long dateToMillis(int year, int month, int day) {
        // Only year, month and day are set, so hour, minute and second keep the current time's
        // values; month is zero-based as in Calendar, so 0 is January.
        Calendar cal = Calendar.getInstance(Locale.ROOT);
        cal.set(year, month, day);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 秒分钟转换成字符串
     */
    public static String formatMinuteSecond(String format, long millisLong) {
        SimpleDateFormat showMinuteSecond = new SimpleDateFormat("mm:ss");
        return showMinuteSecond.format(new Date(millisLong));
    }

    /**
     * @param extra  分隔符
     * @param millis 毫秒
     */
    public static String formatHourMinute(long millis, String extra) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Hours come from the device zone on a 24-hour clock and both parts are zero-padded: 9:05
        // with ":" gives "09:05".
        return (hour < 10 ? "0" : "") + hour + extra + (minute < 10 ? "0" : "") + minute;
    }

    /**
     * 返回当前日期
     */
    public static String nowDateTime() {
        // Uses a fixed GMT+8 zone, not the device zone.
        return TimeKits.formatWithTimeZone(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss", 8);
    }

    /**
     * 确定待比较的毫秒时间与设备当前时间是否是同一天
     */
    public static boolean isSameDay(long millisSecond) {
        return isSameDay(millisSecond, System.currentTimeMillis());
    }

    /**
     * Whether the two millisecond times fall on the same day, in the device time zone.
     */
    public static boolean isSameDay(long millisSecond, long otherMillisSecond) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millisSecond);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(otherMillisSecond);
        // Compares year and day of year in the device zone, so two times one minute apart across
        // local midnight are different days.
        return cal.get(Calendar.YEAR) == other.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }

    public static String formatDate(long millisSecond, String separator) {
        Calendar cal = Calendar.getInstance(Locale.ROOT);
        cal.setTimeInMillis(millisSecond);
        // Month is shifted up from Calendar's zero-based value, and neither month nor day is
        // zero-padded.
        return cal.get(Calendar.YEAR) + separator + (cal.get(Calendar.MONTH) + 1) + separator + cal.get(Calendar.DATE);
    }

    /**
     * 将毫秒转为时间格式
     */
    public static String formatDuration(long millisSecond, boolean showHour) {
        SimpleDateFormat format = new SimpleDateFormat(showHour ? "HH:mm:ss" : "mm:ss", Locale.ROOT);
        // GMT+0 keeps zone offsets out of the duration: 3,723,000 ms gives "01:02:03" with hours
        // and "02:03" without, and HH wraps after 24 hours.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(millisSecond));
    }

    /**
     * 带毫秒的时间格式
     *
     * @param millisSecond 毫秒时间
     * @param showHour     是否含有小时
     * @param showLongth   毫秒位
     */
    public static String formatDurationWithMillis(long millisSecond, boolean showHour, int showLongth) {
        StringBuilder title = new StringBuilder(showHour ? "HH:mm:ss" : "mm:ss");
        // Each step adds one literal digit of the fraction of a second: 5 ms with 2 digits gives
        // ".00", and 123 ms with 1 digit gives ".1". A showLongth of 0 or less adds no dot.
        String fraction = String.format(Locale.ROOT, "%03d", ((millisSecond % 1000) + 1000) % 1000);
        for (int i = 0; i < showLongth; i++) {
            if (i == 0) {
                title.append(".");
            }
            // Digits past the third are always zeros, as milliseconds carry only three.
            title.append(i < 3 ? fraction.charAt(i) : '0');
        }
        SimpleDateFormat format = new SimpleDateFormat(title.toString(), Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(millisSecond));
    }

    /**
     * 将毫秒转为指定格式时间
     */
    public static String formatTime(long millisSecond, String format) {
        // Uses the device time zone and the root locale for names and digits.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ROOT);
        return sdf.format(new Date(millisSecond));
    }

    /**
     * 毫秒转换为分钟
     *
     * @param decimalNum  保留小数点位数
     * @param bePrecise   是否精确
     */
    public static String millisToMinutes(long millis, int decimalNum, boolean bePrecise) {
        if (decimalNum < 0)
            decimalNum = 0;

        String format = "##0.";
        // Without bePrecise one extra digit is formatted and later dropped: 90,500 ms is 1.50833
        // minutes, so 2 digits give "1.508" then "1.50", while bePrecise gives "1.51".
        int length = bePrecise ? decimalNum : decimalNum + 1;
        for (int i = 0; i < length; i++) {
            format = format + "0";
        }
        DecimalFormat df = new DecimalFormat(format);
        df.setDecimalSeparatorAlwaysShown(false);
        float result = millis / 1000.0f / 60f;
        String resultStr = df.format(result);
        if (!bePrecise) {
            if (decimalNum > 0) {
                resultStr = resultStr.substring(0, resultStr.length() - 1);
            } else {
                // With no decimals requested the pattern still has one fraction digit, so the
                // separator is present and everything from it is cut: "1.5" becomes "1". The
                // locale's own separator is looked up, so a comma works too.
                resultStr = resultStr.substring(0, resultStr.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            }
        }
        return resultStr;
    }

    /**
     * 毫秒转换为秒
     *
     * @param decimalNum 保留多少位小数
     * @param bePrecise  是否精确
     */
    public static String millisToSeconds(long millis, int decimalNum, boolean bePrecise) {
        if (decimalNum < 0)
            decimalNum = 0;

        String format = "##0.";
        int thisNum = bePrecise ? decimalNum : decimalNum + 1;
        for (int i = 0; i < thisNum; i++) {
            format = format + "0";
        }
        DecimalFormat df = new DecimalFormat(format);
        df.setDecimalSeparatorAlwaysShown(false);
        // Same scheme as millisToMinutes: 1,234 ms with one decimal gives "1.23" then "1.2" when
        // not precise.
        String resultStr = df.format(millis / 1000.0f);
        if (!bePrecise) {
            if (decimalNum > 0) {
                resultStr = resultStr.substring(0, resultStr.length() - 1);
            } else {
                resultStr = resultStr.substring(0, resultStr.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()));
            }
        }
        return resultStr;
    }

    /**
     * 解析时间
     */
    public static long parseTime(@NonNull String date, @NonNull String format, int timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ROOT);
        // A negative timeZone keeps the device zone; otherwise "GMT+n" is used, so 8 means eight
        // hours ahead of GMT.
        if (0 <= timeZone) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+" + timeZone));
        }
        Date newTime = null;
        try {
            newTime = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable string is printed and returns 0, the same value as the epoch itself.
        return newTime != null ? newTime.getTime() : 0;
    }

    /**
     * 格式化日期和时间
     */
    public static String formatWithTimeZone(long time, @NonNull String format, int timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ROOT);
        if (0 <= timeZone) {
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+" + timeZone));
        }

        String info = "";
        try {
            // DateFormat.format accepts the boxed long as a Number; any failure yields an empty
            // string.
            info = dateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }
}
