/*
 * Formats floating values with a fixed number of decimals through DecimalFormat, and rounds odd
 * ints to even.
 */
package com.selnelio.tools;

import java.text.DecimalFormat;

public class FormatUtils {
    private FormatUtils() {
    }

    /**
     * 将double按照格式形式输出
     *
     * @param value 原始数据
     * @param index 保留精度
     * @return 处理后的字符串
     */
    public static String formatDouble(double value, int index) {
        return createDecimalFormat(index, true).format(value);
    }

    public static String formatFloat(float value, int index) {
        return createDecimalFormat(index, true).format(value);
    }

    public static DecimalFormat createDecimalFormat(int decimals, boolean exact) {
        if (decimals < 0) {
            decimals = 0;
        }
        String pattern = "##0";
        // exact adds one digit for each decimal, otherwise one more: 2 gives "##0.00" or
        // "##0.000". A negative count is first clamped to 0, giving "##0" or "##0.0".
        for (int i = 0; i < (exact ? decimals : decimals + 1); i++) {
            pattern += (i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern);
    }

    /**
     * 调整为偶数
     */
    public static int adjustToEven(int value, boolean isCeil) {
        // 最低位为1,表明是奇数
        if ((value & 0x01) != 0) {
            // 向上取偶数
            if (isCeil) {
                // The low-bit test also works for negatives: -3 goes to -2 when rounding up and to
                // -4 when rounding down. Integer.MAX_VALUE rounded up wraps to Integer.MIN_VALUE.
                value++;
            } else {
                // 向下取偶数
                value--;
            }
        }
        return value;
    }
}
