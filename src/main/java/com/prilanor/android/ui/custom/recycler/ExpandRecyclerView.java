/*
 * Caps the list's size along its scroll axis so it grows with its content up to mMaxSize and
 * scrolls beyond that. onMeasure replaces the parent's spec on that axis with an AT_MOST spec of
 * mMaxSize, and setMaxSize triggers a new layout pass.
 */
package com.prilanor.android.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prilanor.android.ui.R;

public class ExpandRecyclerView extends RecyclerViewWrapper {
    /**
     * Integer.MAX_VALUE / 4 fits within the 30 size bits of a MeasureSpec, so the default acts as
     * no cap.
     */
    private int mMaxSize = Integer.MAX_VALUE / 4;

    public ExpandRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray tArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ExpandRecyclerView);
            mMaxSize = tArray.getDimensionPixelSize(R.styleable.ExpandRecyclerView_max_size,
                    mMaxSize);
            tArray.recycle();
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int newWidthSpec = widthSpec;
        int newHeightSpec = heightSpec;
        // An orientation of 1 caps the height and anything else caps the width; the parent's size
        // on that axis is dropped, even from an EXACTLY spec.
        if (1 == getOrientation()) {
            newHeightSpec = View.MeasureSpec.makeMeasureSpec(mMaxSize, View.MeasureSpec.AT_MOST);
        } else {
            newWidthSpec = View.MeasureSpec.makeMeasureSpec(mMaxSize, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
        requestLayout();
    }
}
