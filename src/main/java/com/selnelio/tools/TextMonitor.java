/*
 * Holds the running count of non-CJK characters that MonitorTextWatcher uses to weigh text length,
 * and counts how many newly inserted characters push the weighted length past a limit.
 */
package com.selnelio.tools;

import android.text.Editable;
import android.text.TextUtils;

public class TextMonitor {
    TextMonitor() {

    }

    private int savedCount;
    int currentPosition;
    int lastPosition;
    int pendingCount;
    int limit;

    final int countExceeded(int oldLength, String offset, int limit, boolean isDelete) {
        int cnExceeded = 0;
        if (!TextUtils.isEmpty(offset)) {
            // An insertion starting at the same position as the previous change restarts from
            // savedCount instead of adding onto the current count.
            if (currentPosition == lastPosition && !isDelete) {
                pendingCount = savedCount;
            }

            for (int i = 0; i < offset.length(); i++) {
                char eachChar = offset.charAt(i);
                if (!TextKits.isCjkChar(eachChar)) {
                    if (isDelete) {
                        pendingCount--;
                    } else {
                        pendingCount++;
                    }
                }

                // The left side is the weighted length after the (i+1)-th inserted character:
                // oldLength minus the offset length plus i+1, minus half the non-CJK count.
                if (!isDelete && limit < oldLength - offset.length() + i + 1 - pendingCount / 2) {
                    cnExceeded++;
                }
            }
        }

        if (currentPosition != lastPosition || isDelete) {
            savedCount = pendingCount;
        }
        return cnExceeded;
    }

    public static class TextFilterResult {
        public void onChanged(String charSequence, int oldLength, int cnExceeded, boolean resetStyle) {

        }

        public void onAfterChanged(Editable editable) {
        }
    }
}
