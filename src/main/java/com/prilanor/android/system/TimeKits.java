package com.prilanor.android.system;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeKits {
    private TimeKits() {
    }

    public static String formatDuration(long millis, int decimal) {
        // Hours appear from 3,600,000 ms. Example: 3,725,000 ms with decimal 0 gives "01:02:05".
        return formatTime(millis, millis >= 3600000, millis >= 60000, decimal);
    }

    public static String formatTime(long millis, boolean hasHour, boolean hasMinutes, int decimal) {
        StringBuilder template = new StringBuilder(hasHour ? "HH:mm:ss" : "mm:ss");
        // decimal <= 0 adds no fraction. Each step adds one literal digit of the fraction of a second.
        String fraction = String.format(Locale.ROOT, "%03d", ((millis % 1000) + 1000) % 1000);
        for (int i = 0; i < decimal; i++) {
            if (i == 0) {
                template.append(".");
            }
            template.append(i < 3 ? fraction.charAt(i) : '0');
        }
        DateFormat format = new SimpleDateFormat(template.toString(), Locale.ROOT);
        // GMT+0 makes the epoch-based Date read as an elapsed time. HH still wraps at 24 hours.
        format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return format.format(new Date(millis));
    }
}
