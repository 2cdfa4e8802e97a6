/*
 * Static text helpers: a watcher that trims an EditText to a maximum length and shows a counter, a
 * weighted length where CJK characters and listed punctuation count 1 and other characters count
 * half, truncation by that weight, and checks against the XML character ranges.
 */
package com.prilanor.android.text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.prilanor.android.data.DefaultInterface;

public final class TextKits {

    static {
        System.getProperty("line.separator", String.valueOf('\n'));
    }

    private TextKits() {}

    /**
     * Enforces maxLength by deleting the excess characters just before the cursor, keeps
     * counterView as "n/max", and forwards every callback to externalWatcher when it is set.
     */
    public static class TextLengthWatcher implements TextWatcher {

        EditText editText;
        TextView counterView;
        int maxLength;
        DefaultInterface.TextWatcher externalWatcher;

        public TextLengthWatcher(EditText editText, TextView counterView, int maxLength) {
            this.editText = editText;
            this.counterView = counterView;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (null != externalWatcher) {
                externalWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            int strLen = str.length();
            int selEndIndex;
            String newStr;
            // Example: limit 5, typing "fg" at the end of "abcde" gives 7 characters with the
            // cursor at 7, so the 2 characters before it are removed; typed at the start, the
            // cursor is at 2 and the same 2 inserted characters go.
            if (strLen > maxLength) {
                int beyondLen = strLen - maxLength;
                int editSelectionEnd = editText.getSelectionEnd();
                selEndIndex = editSelectionEnd - beyondLen;
                if (selEndIndex < 0) {
                    selEndIndex = -selEndIndex;
                }
                newStr = str.substring(0, selEndIndex) + str.substring(selEndIndex + beyondLen, strLen);
                // setText re-enters onTextChanged with text at the limit, so the nested call only
                // updates the counter and forwards.
                editText.setText(newStr);
                editText.setSelection(selEndIndex);
            }
            // The counter is capped at maxLength.
            counterView.setText((strLen > maxLength ? maxLength : strLen) + "/" + maxLength);

            if (null != externalWatcher) {
                externalWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (null != externalWatcher) {
                externalWatcher.afterTextChanged(s);
            }
        }
    }

    // 计算文本的权重长度：中文字符按1计，非中文字符按一半计（向上取整）
    public static int getWeightedLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int nonChineseLength = 0;
        for (char ch : str.toCharArray()) {
            if (!isCjkOrPunctuation(ch)) {
                nonChineseLength++;
            }
        }
        if (nonChineseLength % 2 != 0) {
            nonChineseLength--;
        }
        // Equals the CJK count plus half the rest rounded up: "ab中c" has 3 other characters,
        // trimmed to 2, so 4 - 1 = 3.
        return str.length() - nonChineseLength / 2;
    }

    // 检查文本是否包含XML文档中不允许出现的字符
    public static boolean containsValidChar(String str) {
        // Returns true as soon as one character falls outside the XML character ranges tested by
        // isValidChar; empty or null gives false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isValidChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    // 判断是否是中文或中英文标点符号
    public static boolean isCjkOrPunctuation(char ch) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(ch);
        // HALFWIDTH_AND_FULLWIDTH_FORMS also holds fullwidth Latin letters and halfwidth forms, so
        // these weigh 1 as well.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    // 如果文本长度超过权重最大长度，则将其截断至最大权重长度
    public static String truncateToWidth(String str, int maxWidth) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Checks each proper prefix and cuts at the first whose weight reaches maxWidth; with
        // maxWidth 2, "中文字" becomes "中文". If no proper prefix reaches it the string is returned
        // whole, and a maxWidth of 0 or less returns an empty string.
        int weightedLength = 0;
        for (int i = 0; i < str.length(); i++) {
            weightedLength = getWeightedLength(str.substring(0, i));
            if (weightedLength >= maxWidth) {
                str = str.substring(0, i);
                break;
            }
        }
        return str;
    }

    // 检查给定的字符是否为XML文档中不允许出现的字符
    public static boolean isValidChar(char ch) {
        // True when the character lies outside every listed XML 1.0 Char range, such as a control
        // character other than tab, newline or carriage return.
        return !(
                (ch == 0x9) ||
                        (ch == 0xA) ||
                        (ch == 0xD) ||
                        ((ch >= 0x20) && (ch <= 0xD7FF)) ||
                        ((ch >= 0xE000) && (ch <= 0xFFFD)) ||
                        ((ch >= 0x10000) && (ch <= 0x10FFFF))
        );
    }
}
