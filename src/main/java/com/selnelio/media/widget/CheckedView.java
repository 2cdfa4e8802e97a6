/*
 * A SpaceLine that carries a checked state and exposes it as state_checked in its drawable state,
 * so state-list drawables can switch on it.
 */
package com.selnelio.media.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckedView extends SpaceLine implements Checkable {

    private boolean isChecked = false;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot holds the merged checked state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            // Refreshing makes the view rebuild its drawable state through onCreateDrawableState,
            // so the new state shows.
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }
}
