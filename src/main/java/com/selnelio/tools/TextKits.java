/*
 * Text helpers for Android views: newline cleanup, a weighted length where one CJK character
 * counts as one and two other characters count as one, URL checks, detection of characters outside
 * the XML character ranges, separator insertion that keeps such characters paired, and truncation
 * for display. setLimitedText combines getTextLength and truncateByWidth to cap a label.
 */
package com.selnelio.tools;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.Character.UnicodeBlock;
import java.util.List;

public final class TextKits {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private TextKits() {
    }

    /**
     * 统一换行符，去掉末尾换行及首尾空白
     */
    public static String normalizeNewlines(String text) {
        if (!TextUtils.isEmpty(text)) {
            String str = text;
            // A carriage return not followed by a line feed becomes the line separator; CRLF pairs
            // are left as they are.
            str = str.replaceAll("\\r(?!\\n)", LINE_SEPARATOR);
            if (str.endsWith(LINE_SEPARATOR)) {
                // With a one-character separator this cuts exactly the last one, so "ab" followed
                // by a newline becomes "ab" before trimming.
                str = str.substring(0, str.lastIndexOf(LINE_SEPARATOR) - (LINE_SEPARATOR.length() - 1));
            }
            return str.trim();
        }
        return "";
    }

    /**
     * 判断字符是否是中文
     *
     * @param c 字符
     * @return 是否是中文
     */
    public static boolean isCjkChar(char c) {
        UnicodeBlock ub = UnicodeBlock.of(c);
        return ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || ub == UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * 根据文本内容获取相应字数（中文字符算1，两个英文字符算1）
     *
     * @param str 字符串
     * @return 字符串所代表的中文字数
     */
    public static int getTextLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            int strLength = str.length();
            int cnCount = 0;
            char[] chars = str.toCharArray();
            for (char eachChar : chars) {
                if (!isCjkChar(eachChar)) {
                    cnCount++;
                }
            }
            // Integer division drops a lone leftover: "中abc" has length 4 and three non-CJK
            // characters, giving 4 - 1 = 3.
            return strLength - cnCount / 2;
        }
    }

    /**
     * 网址判断
     */
    public static boolean isHttpUrl(String httpUrl) {
        if (TextUtils.isEmpty(httpUrl)) {
            return false;
        }

        if (httpUrl.startsWith("http://") || httpUrl.startsWith("https://")) {
            Uri uri = Uri.parse(httpUrl);
            if (uri != null) {
                String host = uri.getHost();
                return !TextUtils.isEmpty(host);
            }
        }

        return false;
    }

    /**
     * 字符串是否包含不可显示的控制字符
     */
    public static boolean containsInvalidChar(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            for (int i = 0; i < str.length(); i++) {
                char eachChar = str.charAt(i);
                // isValidChar returns true for characters outside the XML ranges, so the first
                // such character, for example half of a surrogate pair, makes this return true.
                if (isValidChar(eachChar)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 在字符间插入分隔符，并可记录插入位置
     */
    public static String insertSeparator(
            CharSequence chars, String separator, @Nullable List<Integer> offsets) {
        final StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(chars)) {
            boolean preCharCn = false; // 前一字符为非法字符且其后未插入分隔符
            int separatorCount = 0; // 已插入分隔符计数
            for (int i = 0; i < chars.length(); i++) {
                char nextChar = chars.charAt(i);
                builder.append(nextChar);
                if (i + 1 < chars.length()) {
                    // A character outside the XML ranges gets no separator and sets the flag, and
                    // the next character always gets one, so a surrogate pair stays together. For
                    // "abcd" with "-" the result is "a-b-c-d" and offsets gets 1, 3, 5, the index
                    // of each separator.
                    if (isValidChar(nextChar) && !preCharCn) {
                        preCharCn = true;
                    } else {
                        builder.append(separator);
                        separatorCount++;
                        preCharCn = false;
                        if (null != offsets)
                            offsets.add(separatorCount + i);
                    }
                }
            }
        }
        return builder.toString();
    }

    /**
     * 字符不在XML合法字符范围内（控制字符、代理字符等）时返回true
     */
    public static boolean isValidChar(char eachChar) {
        // Returns false inside the listed ranges, and true otherwise, for example for 0x0000 or
        // surrogate halves.
        if (eachChar == 0x0009
                || eachChar == 0x000A
                || eachChar == 0x000D
                || (eachChar >= 0x0020 && eachChar <= 0xD7FF)
                || (eachChar >= 0xE000 && eachChar <= 0xFFFD)
                || (eachChar >= 0x10000 && eachChar <= 0x10FFFF)) {
            return false;
        } else {
            return true;
        }
    }

    public static void setLimitedText(@NonNull TextView text, int limit, String value, String targetText) {
        // A blank value shows the trimmed targetText in gray; a value whose weighted length
        // exceeds limit is cut by truncateByWidth and gets "...".
        String textLimit = TextUtils.isEmpty(value.trim()) ?
                targetText.trim() :
                getTextLength(value.trim()) > limit ?
                        truncateByWidth(value.trim(), limit) + "..." :
                        value.trim();
        if (TextUtils.isEmpty(value.trim())) {
            text.setTextColor(0xff999999);
        } else {
            text.setTextColor(0xff333333);
        }

        text.setText(textLimit);
    }

    public static String truncateByWidth(String value, int width) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String text = "";
        for (int i = 0; i < value.length(); i++) {
            // Returns the shortest prefix whose weighted length reaches width, or "" if no proper
            // prefix does; "abcdef" with width 2 gives "abc", weighing 3 - 1 = 2. Weight grows by
            // at most one per character, so the call from setLimitedText always finds a prefix.
            if (TextKits.getTextLength(value.substring(0, i)) >= width) {
                text = value.substring(0, i);
                break;
            }
        }
        return text;
    }

    /**
     * 中间折叠
     * 正中插入
     */
    public static String ellipsizeMiddle(@NonNull String text, int maxLenth, String collapse) {
        StringBuilder builder = new StringBuilder(maxLenth + collapse.length());

        if (text.length() > maxLenth) {
            builder.append(text.substring(0, maxLenth));
            builder.append(collapse);
            // The tail is at most the last 30 characters and never overlaps the head: with length
            // 50 and maxLenth 10 it keeps characters 0 to 9, the collapse string, then characters
            // 20 to 49.
            builder.append(text.substring(Math.max(maxLenth, text.length() - 30), text.length()));
        } else {
            builder.append(text);
        }

        return builder.toString();
    }
}
