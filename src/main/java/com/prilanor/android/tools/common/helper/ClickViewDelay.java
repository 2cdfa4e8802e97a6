/*
 * Per-instance click throttle: each instance accepts a click only when 800 ms have passed since
 * its last accepted one.
 */
package com.prilanor.android.tools.common.helper;

import android.os.SystemClock;

public class ClickViewDelay {
    private long delayMillis = 800L;
    private long lastClickTime;

    public static ClickViewDelay create() {
        return new ClickViewDelay();
    }

    private ClickViewDelay() {
    }

    private ClickViewDelay(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public boolean isClickAllowed() {
        long time = SystemClock.elapsedRealtime();
        // Rejected clicks leave lastClickTime alone, so a burst at 0, 500 and 900 ms accepts 0 and
        // 900.
        if (time - lastClickTime < delayMillis) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
