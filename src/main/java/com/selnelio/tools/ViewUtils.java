package com.selnelio.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * ViewUtils$1 holds the touch listener that hides the keyboard.
 */
public class ViewUtils {

    /**
     * Every view of the window but the text fields hides the soft keyboard when touched.
     */
    public static void setupDecorView(View decorView) {
        adjustView(decorView);
    }

    /**
     * Sets the keyboard-hiding touch listener on the view and, for a group, on all views below it,
     * except text fields.
     */
    public static void adjustView(View view) {
        if (view == null) return;
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new ViewUtils$1(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustView(group.getChildAt(i));
            }
        }
    }
}
