/*
 * Caps the view's measured size along one axis at mMaxSize, which comes from the max_size
 * attribute or setMaxSize. In onMeasure, the spec for that axis is replaced with AT_MOST mMaxSize,
 * so the parent's spec for that axis is dropped even when it was EXACTLY. Overscroll and nested
 * scrolling are turned off in the constructor.
 */
package com.prilanor.android.view.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public class ExpandRecyclerView extends RecyclerViewWrapper {
    private int mMaxSize = Integer.MAX_VALUE / 4;

    public ExpandRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandRecyclerView);
            mMaxSize = typedArray.getDimensionPixelSize(R.styleable.ExpandRecyclerView_max_size, mMaxSize);
            typedArray.recycle();
        }

        setOverScrollMode(OVER_SCROLL_NEVER);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When getOrientation returns 1 the height spec is replaced; for any other value the width
        // spec is.
        if (1 == getOrientation()) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxSize, MeasureSpec.AT_MOST);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(mMaxSize, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
        // Requests a layout so that the new cap takes effect at the next measure.
        requestLayout();
    }
}
