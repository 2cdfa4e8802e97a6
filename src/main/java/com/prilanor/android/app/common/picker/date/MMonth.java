package com.prilanor.android.app.common.picker.date;

/**
 * Wraps a month number shown with the 月 suffix, plus a shared table of the twelve months.
 */
public class MMonth {
    public final int month;

    public MMonth(int month) {
        this.month = month;
    }

    @Override
    public String toString() {
        return month + "月";
    }

    /**
     * Index i holds month i + 1; DatePicker reads the selected month from this table by wheel
     * index.
     */
    static final MMonth[] MONTHS = new MMonth[]{
            new MMonth(1), new MMonth(2), new MMonth(3), new MMonth(4),
            new MMonth(5), new MMonth(6), new MMonth(7), new MMonth(8),
            new MMonth(9), new MMonth(10), new MMonth(11), new MMonth(12)
    };
}
