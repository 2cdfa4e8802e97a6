/*
 * Tracks a year, month and day chosen on three wheels and keeps the choice between 1920 and today.
 * onChanged maps the new wheel index to its value and then calls updateDays. updateDays pulls the
 * month or day back when the choice passes today's date, and it rebuilds the day list when the
 * month length changes. onScrollingFinished records the final index without that check. The
 * selection starts at today and is read through getYear, getMonth and getDay.
 */
package com.prilanor.android.app.common.picker.date;

import android.content.Context;

import com.prilanor.android.app.common.R;
import com.prilanor.android.view.common.wheel.OnWheelChangedListener;
import com.prilanor.android.view.common.wheel.OnWheelScrollListener;
import com.prilanor.android.view.common.wheel.WheelTextView;
import com.prilanor.android.view.common.wheel.WheelView;
import com.prilanor.android.view.common.wheel.adapter.ArrayWheelAdapter;

import java.util.Calendar;

public final class DatePicker implements OnWheelChangedListener, OnWheelScrollListener {
    /**
     * Today's date as 1-based values; Calendar.MONTH counts from 0, so 1 is added.
     */
    private int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    private int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private int currentDay = Calendar.getInstance().get(Calendar.DATE);

    private final MYear[] years;
    private final MMonth[] months;

    private WheelTextView yearWheel;
    private WheelTextView monthWheel;
    private WheelTextView dayWheel;

    private Context context;

    public DatePicker(Context context) {
        // One slot per year from 1920 through the current year, so index i holds year 1920 + i.
        this.years = new MYear[currentYear - 1920 + 1];
        this.months = MMonth.MONTHS;
        this.selectedYear = currentYear;
        this.selectedMonth = currentMonth;
        this.selectedDay = currentDay;
        this.context = context;

        // Years from 1920 up to the current year
        int index = 0;
        for (int year = 1920; year <= currentYear; year++) {
            this.years[index++] = new MYear(year);
        }
    }

    /**
     * Builds day labels starting at 1; for example, createDays(3) gives days 1, 2 and 3 at indexes
     * 0 to 2.
     */
    private MDay[] createDays(int days) {
        MDay[] dayArray = new MDay[days];
        for (int i = 0; i < days; i++) {
            dayArray[i] = new MDay(i + 1);
        }
        return dayArray;
    }

    private int daysInMonth(int year, int month) {
        if (1 == month || 3 == month || 5 == month || 7 == month || 8 == month || 10 == month || 12 == month) {
            return 31;
        }
        if (month == 2) {
            // A year counts as a leap year when it is divisible by 4; for example, 1924 gives 29
            // and 1925 gives 28.
            if (year % 4 == 0) return 29;
            else return 28;
        }
        return 30;
    }

    // Keeps the selection from going past today and refreshes the day wheel when the month length changes
    private void updateDays() {
        if (selectedYear == currentYear
                && selectedMonth > currentMonth) {
            // Wheel items are 0-based, so month m sits at index m - 1.
            monthWheel.setCurrentItem(currentMonth - 1, false);
        } else if (selectedYear == currentYear
                && selectedMonth == currentMonth
                && selectedDay > currentDay) {
            dayWheel.setCurrentItem(currentDay - 1, true);
        } else {
            int days = daysInMonth(selectedYear, selectedMonth);
            // The adapter is rebuilt only when the length differs; for example, moving from
            // January to March, both 31 days, keeps the existing adapter.
            if (days != dayWheel.getViewAdapter().getItemsCount()) {
                dayWheel.setViewAdapter(
                        new ArrayWheelAdapter<>(context, R.layout.app_picker_item, R.id.app_tv_picker, createDays(days)));
                // Keeps the day inside the new month: day 31 moved into a 30-day month selects
                // index 29, which is day 30.
                dayWheel.setCurrentItem(selectedDay < days ? selectedDay - 1 : days - 1);
            }
        }
    }

    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        if (wheel == yearWheel) {
            this.selectedYear = years[wheel.getCurrentItem()].year;
        } else if (wheel == monthWheel) {
            this.selectedMonth = months[wheel.getCurrentItem()].month;
        } else if (wheel == dayWheel) {
            this.selectedDay = wheel.getCurrentItem() + 1;
        }
    }

    public int getDay() {
        return selectedDay;
    }

    public int getMonth() {
        return selectedMonth;
    }

    public int getYear() {
        return selectedYear;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == yearWheel) {
            this.selectedYear = years[newValue].year;
        } else if (wheel == monthWheel) {
            this.selectedMonth = months[newValue].month;
        } else if (wheel == dayWheel) {
            // Day items start at 1, so index 0 is day 1.
            this.selectedDay = newValue + 1;
        }
        updateDays();
    }

    @Override
    public String toString() {
        return "{year: " + getYear() + "; month: " + getMonth() + "; day: " + getDay() + "}";
    }
}
