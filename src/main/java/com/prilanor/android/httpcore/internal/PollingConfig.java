/*
 * Holds a poll count and interval; withCount uses 2000 as the interval, and forever uses
 * Integer.MAX_VALUE as the count.
 */
package com.prilanor.android.httpcore.internal;

import androidx.annotation.IntRange;

public class PollingConfig {

    final int count;
    final int interval;

    /**
     * IntRange is only a lint check, so negative values are stored as given.
     */
    public PollingConfig(@IntRange(from = 0) int count, @IntRange(from = 0) int interval) {
        this.count = count;
        this.interval = interval;
    }

    public static PollingConfig forever() {
        return withCount(Integer.MAX_VALUE);
    }

    public static PollingConfig withCount(@IntRange(from = 0) int count) {
        return new PollingConfig(count, 2000);
    }

    public static PollingConfig withCountAndInterval(@IntRange(from = 0) int count, @IntRange(from = 0) int interval) {
        return new PollingConfig(count, interval);
    }
}
