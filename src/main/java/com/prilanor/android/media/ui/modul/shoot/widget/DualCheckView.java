/*
 * A TextView that cycles through two checked flags on click: the first click sets the first flag,
 * the next click moves to the second flag, and so on. Only the first flag adds state_checked to
 * the drawable state, so drawables and selectors react to it alone, while callers read the second
 * flag through isSecondChecked.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

public final class DualCheckView extends TextView implements Checkable
{
    private boolean isChecked = false;

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    /**
     * Set only by performClick and cleared by clear(). It never affects the drawable state.
     */
    private boolean isSecondChecked = false;

    public DualCheckView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void clear()
    {
        isChecked = false;
        isSecondChecked = false;
        refreshDrawableState();
    }

    @Override
    public boolean isChecked()
    {
        return isChecked;
    }

    public boolean isSecondChecked()
    {
        return isSecondChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // Add the state for a checkbox
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The extra slot requested through extraSpace + 1 leaves room for mergeDrawableStates to
        // append state_checked.
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Click sequence from a fresh view: (false,false) → (true,false) → (false,true) →
        // (true,false). A click always leaves exactly one flag set.
        if (isChecked) {
            isChecked = false;
            isSecondChecked = true;
        } else {
            isChecked = true;
            isSecondChecked = false;
        }
        refreshDrawableState();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked)
    {
        // Only the first flag changes here, as in toggle. For example, setChecked(true) while the
        // second flag is set leaves both flags true.
        isChecked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle()
    {
        isChecked = !isChecked;
        refreshDrawableState();
    }
}
