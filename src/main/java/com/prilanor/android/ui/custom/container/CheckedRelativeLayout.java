/*
 * A relative layout that combines the checked-state behavior of the other checkable containers
 * with a fixed aspect ratio. The ratio, width over height, comes from the aspectRatio attribute or
 * from setRatio, and onMeasure turns the measured width into an exact height. Clicks toggle the
 * checked flag while auto-check is on.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.ui.R;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class CheckedRelativeLayout extends RelativeLayout implements AutoCheckable {
    private boolean mAutoCheck = true;
    private boolean mChecked;

    // Width divided by height; zero or less turns the fixed height off.
    private float mRatio;

    public CheckedRelativeLayout(@NonNull Context context) {
        this(context, null);
    }

    public CheckedRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SurfaceContainer);
        // A missing attribute reads as 1, giving a square; values outside 1 to 4 leave mRatio at
        // 0, so measuring falls back to the parent's height spec.
        int modeValue = typedArray.getInt(R.styleable.SurfaceContainer_aspectRatio, 1);
        switch (modeValue) {
            case 1:
                mRatio = 1f;
                break;

            case 2:
                mRatio = 4 / 3f;
                break;

            case 3:
                mRatio = 16 / 9f;
                break;

            case 4:
                mRatio = 9 / 16f;
                break;
        }
        typedArray.recycle();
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
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, AutoCheckable.checkedStateSet);
        }
        return drawableState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (0 < mRatio) {
            // Only the width size is read, not its mode; for example a width of 1080 with ratio
            // 4/3 gives an exact height of 810.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) / mRatio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean performClick() {
        if (mAutoCheck) {
            toggle();
        }
        return super.performClick();
    }

    public void setAutoCheck(boolean autoCheck) {
        this.mAutoCheck = autoCheck;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change flips the flag and refreshes the drawable state.
        if (checked ^ mChecked) {
            mChecked = !mChecked;
            refreshDrawableState();
        }
    }

    public void setRatio(float ratio) {
        // Always requests layout, even when the value is unchanged.
        this.mRatio = ratio;
        requestLayout();
    }

    public void setRatio(AspectRatio ratio) {
        // Requests layout only when the enum's ratio differs from the current one.
        if (mRatio != ratio.getRatio()) {
            mRatio = ratio.getRatio();
            requestLayout();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
