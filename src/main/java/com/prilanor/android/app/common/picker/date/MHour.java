package com.prilanor.android.app.common.picker.date;

/**
 * Wraps an hour value whose labels pad single digits to two places.
 */
public class MHour {
    public final int hour;

    public MHour(int hour) {
        this.hour = hour;
    }

    /**
     * For example, 7 gives "07" and 12 gives "12".
     */
    public String toPaddedString() {
        return hour < 10 ? ("0" + hour) : String.valueOf(hour);
    }

    @Override
    public String toString() {
        return toPaddedString() + "点";
    }
}
