/*
 * Parses decimal int and long values from strings, returning a default instead of throwing when
 * the text is null, empty, blank, not a number or out of range.
 */
package com.selnelio.tools;

import android.text.TextUtils;

public class TypeFormatUtils {
    private TypeFormatUtils() {

    }

    public static int parseInt(String string) {
        return parseIntOrDefault(string, 0);
    }

    public static int parseIntOrDefault(String string, int defaultVal) {
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
            return defaultVal;
        }
        try {
            // Integer.valueOf does not trim, so " 12" is not blank yet fails to parse and gives
            // defaultVal.
            return Integer.valueOf(string);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    public static long parseLong(String string) {
        return parseLongOrDefault(string, 0);
    }

    public static long parseLongOrDefault(String string, long defaultVal) {
        if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim())) {
            return defaultVal;
        }
        try {
            return Long.valueOf(string);
        } catch (Exception e) {
            return defaultVal;
        }
    }
}
