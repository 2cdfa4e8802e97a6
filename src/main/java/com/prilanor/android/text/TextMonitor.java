package com.prilanor.android.text;

import android.text.Editable;
import android.text.TextUtils;

public class TextMonitor {

    int weightedCount; // 权值后已算作计数的半字符数
    int cutoffLength; // 截取长度

    TextMonitor() {
    }

    /**
     * Returns how many trailing characters push the counted length over limit. Characters that are
     * neither CJK nor punctuation count as half. With cancel set, it only resets weightedCount and
     * returns 0.
     */
    final int countOverLimit(int origin, String input, int limit, boolean cancel) {
        // Empty input returns 0 without resetting weightedCount.
        if (TextUtils.isEmpty(input)) {
            return 0;
        }

        int sizeOver = 0;
        weightedCount = 0;
        for (int idx = 0; idx < input.length(); idx++) {
            if (!TextKits.isCjkOrPunctuation(input.charAt(idx))) {
                if (!cancel) weightedCount++;
            }

            if (!cancel) {
                // This is the counted length through idx. For example, limit 2 and "ab中文" give 1,
                // 1, 2, 3, so one character is over.
                if (limit < (origin - input.length()) + idx + 1 - (weightedCount / 2)) {
                    sizeOver++;
                }
            }
        }
        return sizeOver;
    }

    public static class TextFilterResult {
        /**
         * Be called when filter result generate
         *
         * @param filtered filtered text
         * @param count    currently total length of text
         * @param hint     counted length of text, at most the limit
         * @param valid    whether current text is valid
         */
        public void onFilterResult(String filtered, int count, int hint, boolean valid) {
        }

        public void onFilterEdited(Editable s) {
        }
    }

    public static class TextLimitCallback {
        public void onCountChanged(int length) {
        }
    }
}
