package com.prilanor.android.app.common.picker.date;

/**
 * Wraps a day number; toString appends 日, so 5 gives "5日".
 */
public class MDay {
    public final int day;

    public MDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return day + "日";
    }
}
