/*
 * Static helpers for bit-flag tests, int extremes and number-type checks; the class cannot be
 * instantiated.
 */
package com.selnelio.tools;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;

/**
 * 通用工具集
 */
public final class CommonUtils {
    static {
        // Runs once, when the class is first loaded.
        Logcat.forClass(CommonUtils.class);
    }

    // 隐去构造函数
    private CommonUtils() {
    }

    /**
     * 是否包含指定Bits标位
     */
    public static boolean containsAnyBit(int bits, @NonNull int... toCheckFlags) {
        // True when any flag shares a set bit with bits. With bits 0b0101 and flags 0b0010 and
        // 0b0100 the result is true through the second flag; no flags gives false.
        boolean result = false;
        for (int check : toCheckFlags) {
            result |= (bits & check) != 0;
        }
        return result;
    }

    /**
     * 获取最大值
     */
    public static int max(int... value) {
        // Seeding from the first element means a single value returns itself, while an empty call
        // throws ArrayIndexOutOfBoundsException.
        int threshold = value[0];
        for (int temp : value) {
            if (temp > threshold) {
                threshold = temp;
            }
        }
        return threshold;
    }

    /**
     * 获取最小值
     */
    public static int min(int... values) {
        // Same seeding as max: min(4, -2, 9) starts at 4 and ends at -2.
        int threshold = values[0];
        for (int temp : values) {
            if (temp < threshold) {
                threshold = temp;
            }
        }
        return threshold;
    }

    /**
     * 是否Number类别
     */
    public static boolean isNumberType(Object clazz) {
        // The primitive class checks never match a boxed object, so only Byte, Short, Integer,
        // Long, Float and Double count.
        return clazz != null && (byte.class.isInstance(clazz)
                || Byte.class.isInstance(clazz)
                || Short.class.isInstance(clazz)
                || int.class.isInstance(clazz)
                || long.class.isInstance(clazz)
                || Integer.class.isInstance(clazz)
                || Long.class.isInstance(clazz)
                || float.class.isInstance(clazz)
                || Float.class.isInstance(clazz)
                || Double.class.isInstance(clazz)
        );
    }

}
