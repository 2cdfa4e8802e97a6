package com.prilanor.android.system;

public final class TimeKits {
    private TimeKits() {
    }

    public static String formatDuration(long millis, int decimal) {
        // Hours appear from 3,600,000 ms. Example: 3,725,000 ms with decimal 0 gives "01:02:05".
        return formatTime(millis, millis >= 3600000, millis >= 60000, decimal);
    }

    public static String formatTime(long millis, boolean hasHour, boolean hasMinutes, int decimal) {
        // decimal <= 0 adds no fraction. Each step adds one literal digit of the fraction of a second.
        return com.selnelio.tools.TimeKits.formatDurationWithMillis(millis, hasHour, decimal);
    }
}
