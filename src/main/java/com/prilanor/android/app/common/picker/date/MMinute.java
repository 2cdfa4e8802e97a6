package com.prilanor.android.app.common.picker.date;

/**
 * Wraps a minute value shown two digits wide with the 分 suffix.
 */
public class MMinute {
    public final int minute;

    public MMinute(int minute) {
        this.minute = minute;
    }

    public String toPaddedString() {
        // For example, 5 gives "05", so toString yields "05分".
        return minute < 10 ? ("0" + minute) : String.valueOf(minute);
    }

    @Override
    public String toString() {
        return toPaddedString() + "分";
    }
}
