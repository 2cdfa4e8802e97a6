package com.prilanor.android.app.common.picker.date;

/**
 * Wraps a year number; toString appends 年, so 1920 gives "1920年".
 */
public class MYear {
    public final int year;

    public MYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return year + "年";
    }
}
