/*
 * A linear layout that holds a checked flag and reports it through the state_checked drawable
 * state. Clicks flip the flag before normal click handling while auto-check is enabled, the
 * default.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class CheckedLinearLayout extends LinearLayout implements AutoCheckable {
    private boolean mAutoCheck = true;
    private boolean mChecked;

    public CheckedLinearLayout(@NonNull Context context) {
        this(context, null);
    }

    public CheckedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAutoCheck() {
        return mAutoCheck;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asking for one more slot gives mergeDrawableStates space for the checked entry.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, AutoCheckable.checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            // Flipping first means any OnClickListener called by super.performClick sees the new
            // value.
            toggle();
        }
        return super.performClick();
    }

    public void setAutoCheck(boolean autoCheck) {
        this.mAutoCheck = autoCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a differing request passes the XOR, so negating the field equals assigning checked,
        // and refreshDrawableState runs once per real change.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
