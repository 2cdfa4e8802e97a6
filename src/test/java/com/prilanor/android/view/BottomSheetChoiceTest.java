package com.prilanor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.app.core.DialogFragmentBase;
import com.prilanor.android.app.core.R;
import com.prilanor.android.app.core.TestActivities;
import com.prilanor.android.app.core.TestApplication;
import com.prilanor.android.data.Future;
import com.prilanor.android.view.core.material.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog fragment shows its rows in the expanded bottom sheet: a tapped row returns its choice
 * and closes the sheet; a tap outside the sheet cancels it without a choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BottomSheetChoiceTest {

    public static class ChoiceSheet extends DialogFragmentBase {
        final List<String> events = new ArrayList<>();

        @Override
        protected View bindView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            LinearLayout rows = new LinearLayout(inflater.getContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            for (String choice : new String[]{"draft", "discard"}) {
                TextView row = new TextView(inflater.getContext());
                row.setText(choice);
                row.setOnClickListener(v -> finish(choice));
                rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            }
            rows.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return rows;
        }

        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void showForceLoading(String msg) {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        protected void notifyCancel() {
            super.notifyCancel();
            events.add("cancel");
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sheetReturnsTheTappedChoice() {
        TestActivities.route();
        TestActivities.Screen screen = Robolectric.buildActivity(TestActivities.Screen.class).setup().get();

        ChoiceSheet sheet = new ChoiceSheet();
        Future<String> choice = sheet.showForResult(screen, "choice");
        idle();
        View decor = sheet.getWindow().getDecorView();
        View bottomSheet = decor.findViewById(R.id.design_bottom_sheet);
        assertTrue(sheet.isAdded());
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(bottomSheet).getState());

        ((ViewGroup) ((ViewGroup) bottomSheet).getChildAt(0)).getChildAt(1).performClick();
        idle();
        assertTrue(choice.isSuccess());
        assertEquals("discard", choice.get());
        assertFalse(sheet.isAdded());
        assertFalse(decor.isAttachedToWindow());

        // A tap outside the sheet cancels it: no choice comes back.
        ChoiceSheet other = new ChoiceSheet();
        Future<String> none = other.showForResult(screen, "choice");
        idle();
        other.getWindow().getDecorView().findViewById(R.id.touch_outside).performClick();
        idle();
        assertEquals("[cancel]", other.events.toString());
        assertFalse(other.isAdded());
        assertTrue(none.isCompleted());
        assertNull(none.get());
    }
}
