package com.prilanor.android.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.prilanor.android.ui.custom.picker.date.DatePicker;
import com.prilanor.android.ui.custom.wheel.WheelTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The year/month picker of the date dialog: setting a date and dragging a wheel give back the
 * picked date.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerWheelTest {

    @Test
    public void wheelsReturnThePickedDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        WheelTextView years = new WheelTextView(activity);
        WheelTextView months = new WheelTextView(activity);
        root.addView(years, new LinearLayout.LayoutParams(240, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(months, new LinearLayout.LayoutParams(240, LinearLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);

        DatePicker picker = new DatePicker(activity);
        picker.bindWheels(years, months);
        picker.setCurrentDate(1990, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("1990-03", picker.formatDate());
        assertEquals(40, years.getCurrentItem());

        // Out-of-range items are ignored: the month wheel has 12 items.
        months.setCurrentItem(12);
        assertEquals(3, picker.getMonth());

        // Dragging the month wheel up by a little more than one item moves to the next month.
        int itemHeight = months.getHeight() / months.getVisibleItems();
        drag(months, itemHeight + itemHeight / 4);
        ShadowLooper.idleMainLooper();
        assertEquals(4, picker.getMonth());
        assertEquals("1990-04", picker.formatDate());
    }

    private static void drag(WheelTextView wheel, int up) {
        long t = SystemClock.uptimeMillis();
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y - up * i / 10f, 0));
        }
        // The finger rests before it lifts, so the wheel settles without a fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1950, MotionEvent.ACTION_MOVE, x, y - up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - up, 0));
    }
}
