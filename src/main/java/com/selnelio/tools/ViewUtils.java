package com.selnelio.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

/**
 * HideKeyboardTouchListener holds the touch listener that hides the keyboard.
 */
public class ViewUtils {

    /**
     * Sizes the view to a media of width x height, kept in its ratio and fitted into a box of longSide x
     * shortSide dp (landscape) or shortSide x longSide dp (portrait); an unknown size leaves it as it is.
     */
    public static void adjustViewSize(View view, int width, int height, float longSide, float shortSide) {
        if (view == null || width <= 0 || height <= 0) return;
        float density = view.getResources().getDisplayMetrics().density;
        float boxWidth = (width >= height ? longSide : shortSide) * density;
        float boxHeight = (width >= height ? shortSide : longSide) * density;
        float scale = Math.min(boxWidth / width, boxHeight / height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.width = Math.round(width * scale);
        params.height = Math.round(height * scale);
        view.setLayoutParams(params);
    }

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
            view.setOnTouchListener(new HideKeyboardTouchListener(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustView(group.getChildAt(i));
            }
        }
    }
}
