/*
 * An image view that keeps a checked flag and exposes it as the state_checked drawable state, so
 * state-list drawables and tints can follow it. The flag and the auto-toggle setting can come from
 * layout attributes, and clicks flip the flag while auto-check is on.
 */
package com.prilanor.android.ui.custom.checked;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilanor.android.ui.R;

public class CheckImageView extends AppCompatImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    private boolean mChecked = false;
    private boolean mAutoCheck = true;

    public CheckImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setClickable(true);

        if (null != attributeSet) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CheckImageView);
            // Attributes absent from the layout keep the field defaults: auto-check on and
            // unchecked.
            mAutoCheck = array.getBoolean(R.styleable.CheckImageView_image_auto_checked, mAutoCheck);
            mChecked = array.getBoolean(R.styleable.CheckImageView_image_checked, mChecked);
            array.recycle();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so mergeDrawableStates has room to append state_checked when
        // the view is checked.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            // Toggling before super.performClick means click listeners already see the new checked
            // value.
            toggle();
        }
        return super.performClick();
    }

    public void setAutoCheck(boolean mAutoCheck) {
        this.mAutoCheck = mAutoCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
