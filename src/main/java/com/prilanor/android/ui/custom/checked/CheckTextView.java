/*
 * A text view that keeps a checked flag, reflects it as state_checked for drawables and colors,
 * and swaps between an on text and an off text. The flag, auto-check and both texts can come from
 * layout attributes. Clicks toggle only when auto-check is enabled, and both a click and
 * setChecked tell an optional listener after a change.
 */
package com.prilanor.android.ui.custom.checked;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

import com.prilanor.android.ui.R;

public class CheckTextView extends AppCompatTextView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private String mTextOn;
    private String mTextOff;
    private boolean isChecked = false;
    /**
     * Defaults to false, so a click does not toggle unless the layout or setAutoCheck turns it on.
     */
    private boolean mAutoCheck;

    public CheckTextView(Context context) {
        this(context, null);
    }

    public CheckTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setClickable(true);

        if (null != attributeSet) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.CheckTextView);
            mAutoCheck = array.getBoolean(R.styleable.CheckTextView_auto_checked, mAutoCheck);
            isChecked = array.getBoolean(R.styleable.CheckTextView_checked, isChecked);
            mTextOn = array.getString(R.styleable.CheckTextView_textOn);
            mTextOff = array.getString(R.styleable.CheckTextView_textOff);
            // Missing texts become empty strings; without attributes they stay null, which
            // updateText treats the same as empty.
            mTextOn = mTextOn != null ? mTextOn : "";
            mTextOff = mTextOff != null ? mTextOff : "";
            array.recycle();
        }
        updateText();
    }

    /**
     * If the view is checked but textOn is empty, the else-if still applies textOff when present;
     * with both empty the current text is left unchanged.
     */
    private void updateText() {
        if (isChecked && !TextUtils.isEmpty(mTextOn)) {
            setText(mTextOn);

        } else if (!TextUtils.isEmpty(mTextOff)) {
            setText(mTextOff);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The extra slot leaves room for state_checked to be merged in.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            // Flips the field directly rather than through setChecked, so here the text and
            // drawable state are refreshed before the listener is told.
            isChecked = !isChecked;
            updateText();
            refreshDrawableState();
            if (null != mOnCheckedChangeListener) {
                mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
        }
        return super.performClick();
    }

    public void setAutoCheck(boolean mAutoCheck) {
        this.mAutoCheck = mAutoCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        if (isChecked != checked) {
            isChecked = checked;
            // Here the listener runs before the text and drawable state are updated, so it still
            // sees the old text.
            if (null != mOnCheckedChangeListener) {
                mOnCheckedChangeListener.onCheckedChanged(this, isChecked);
            }
            updateText();
            refreshDrawableState();
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    @Override
    public void setTextColor(int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (getTextColors() != colorStateList) {
            super.setTextColor(colorStateList);
        }
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckTextView checkTextView, boolean checked);
    }
}
