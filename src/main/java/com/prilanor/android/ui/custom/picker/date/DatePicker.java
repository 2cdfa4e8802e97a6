/*
 * Keeps a year and month selection in step with two wheel views. It registers itself as their
 * change listener and fills them from a 100-entry year table starting at 1950 and a 1 to 12 month
 * table. bindWheels must run before setCurrentDate, which uses the wheels. Year and month stay 0
 * until a wheel reports a change, and formatDate renders them as the year, a dash and a two-digit
 * month.
 */
package com.prilanor.android.ui.custom.picker.date;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.wheel.OnWheelChangedListener;
import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.prilanor.android.ui.custom.wheel.WheelView;
import com.prilanor.android.ui.custom.wheel.adapter.ArrayWheelAdapter;

public final class DatePicker implements OnWheelChangedListener {
    
    private Context context;

    private WheelTextView yearWheel;
    private WheelTextView monthWheel;

    /**
     * Index i holds 1950 + i, so the years run from 1950 to 2049.
     */
    private Integer[] years = new Integer[100];
    private final Integer[] months = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private int year;
    private int month;

    public DatePicker(Context context) {
        this.context = context;
        for (int i = 0; i < years.length; i++)
            years[i] = 1950 + i;
    }

    public String formatDate() {
        // Single-digit months get a leading zero, so month 3 ends in "-03" while month 11 ends in
        // "-11".
        return year + "-" + ((9 < month) ? month : ("0" + month));
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public void bindWheels(@NonNull WheelTextView yearWheel, @NonNull WheelTextView monthWheel) {
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.yearWheel.addChangingListener(this);
        this.monthWheel.addChangingListener(this);
        this.yearWheel.setViewAdapter(new ArrayWheelAdapter(this.context, R.layout.ui_picker_item, R.id.ui_tv_picker, this.years));
        this.monthWheel.setViewAdapter(new ArrayWheelAdapter(this.context, R.layout.ui_picker_item, R.id.ui_tv_picker, this.months));
    }

    public void setCurrentDate(int year, int month) {
        // A year becomes a wheel index by its offset from the first table entry, so 1990 is item
        // 40, and a month becomes item month - 1.
        yearWheel.setCurrentItem(year - years[0]);
        monthWheel.setCurrentItem(month - 1);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == this.yearWheel) {
            // newValue is the wheel's item index, read back through the same arrays the adapters
            // were built from.
            year = years[newValue];
        } else if (wheel == this.monthWheel) {
            month = months[newValue];
        }
    }

    @Override
    public String toString() {
        return "{" +
                "year: " + getYear() +
                "; month: " + getMonth() +
                "}";
    }
}
