/*
 * Process-wide click throttle: all four checks share one static lastClickTime, so a click accepted
 * by any of them starts the window for every other; only the gap each one demands differs.
 */
package com.prilanor.android.tools.common.helper;

import android.os.SystemClock;

public class ClickViewDelayHelper {
    private ClickViewDelayHelper() {
    }

    /**
     * Shared by all methods; after an accepted click at 0 ms, a call at 600 ms passes
     * isClickAllowed500 but would fail isClickAllowed800.
     */
    private static long lastClickTime;

    public static boolean isClickAllowed1000() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static boolean isClickAllowed800() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 800) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static boolean isClickAllowed500() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static boolean isClickAllowedAfter(long delayMillis) {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < delayMillis) {
            return false;
        }
        lastClickTime = time;
        return true;
    }
}
