package com.garmemex.app.common.constant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.prilanor.android.system.DeviceKits;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间与设备信息工具：服务端时间字符串的解析/展示，设备标识与网络类型
 */
public class Utils {

    /**
     * 服务端返回的时间格式，先试带时分秒的，再试只有日期的
     */
    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 解析失败或为空时返回当前时间
     */
    public static Date parseTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            for (String pattern : TIME_PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
                } catch (ParseException ignored) {
                }
            }
        }
        return new Date();
    }

    /**
     * relative 为 true 时一天内显示“刚刚/x分钟前/x小时前”，否则显示日期
     */
    public static String formatTime(Context context, String time, boolean relative) {
        Date date = parseTime(time);
        long diff = System.currentTimeMillis() - date.getTime();
        if (relative && diff >= 0 && diff < DAY) {
            if (diff < MINUTE) {
                return "刚刚";
            } else if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            return diff / HOUR + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * 数量文字：shorten 为 true 时一万及以上显示为“x.x万”
     */
    public static String formatCount(long count, boolean shorten) {
        if (shorten && count >= 10000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /**
     * 设备唯一标识：本机首次生成并保存的 UUID
     */
    public static String getUniqueId(Context context) {
        return DeviceKits.getDeviceUuid(context);
    }

    /**
     * 反馈里附带的设备号
     */
    public static String getTestDeviceId(Context context) {
        return DeviceKits.getAndroidId(context);
    }

    /**
     * 当前网络类型：WIFI、4G/3G/2G、MOBILE，无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null == manager ? null : manager.getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2G";
                default:
                    return "MOBILE";
            }
        }
        return info.getTypeName();
    }
}
