/*
 * A round record button that acts as a Checkable. Its background is a StateListDrawable of two
 * ShotRoundDrawables: the small-fill variant while checked or pressed, and the full circle
 * otherwise. Each click toggles the checked state, and that state feeds the drawable state through
 * onCreateDrawableState.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.selnelio.media.widget.SpaceLine;

public final class ShotRoundButton extends SpaceLine implements Checkable
{
    private boolean isChecked = false;

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

    public ShotRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ShotRoundDrawable pressedDrawable = new ShotRoundDrawable(context, true);
        ShotRoundDrawable normalDrawable = new ShotRoundDrawable(context, false);
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable picks the first state set that matches, in the order added. Checked
        // and pressed share the small variant, and the empty set added last is the fallback.
        background.addState(new int[]{android.R.attr.state_checked}, pressedDrawable);
        background.addState(new int[] {android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[0], normalDrawable);
        setBackground(background);
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace)
    {
        // Add the state for a checkbox
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        // The extra slot requested through extraSpace + 1 leaves room for state_checked to be
        // merged in.
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick means click listeners already see the new checked
        // state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked)
    {

        // Skips the drawable refresh when the state does not change.
        if (isChecked == checked) return;

        isChecked = checked;
        refreshDrawableState();
    }

    @Override
    public void toggle()
    {
        setChecked(!isChecked);
    }
}
