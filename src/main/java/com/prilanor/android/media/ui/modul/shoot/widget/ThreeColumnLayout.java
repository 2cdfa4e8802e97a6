/*
 * Lays out the first three children in a row, each centered vertically. Child 1 is centered on the
 * middle of the width, child 0 in the gap to its left, and child 2 at the same distance past child
 * 1's right edge. At least three children are needed, since getChildAt returns null for missing
 * ones.
 */
package com.prilanor.android.media.ui.modul.shoot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public final class ThreeColumnLayout extends FrameLayout
{
    public ThreeColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    private int layout_child(View child, int max, int pos)
    {
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();
        // max here is the vertical size passed in by onLayout, so mt centers the child vertically.
        final int mt = (max - height) >> 1;
        // Centers the child on pos and returns its left edge.
        final int ml = pos - (width >> 1);
        child.layout(ml, mt, ml + width, mt + height);
        return ml;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        final int max = getMeasuredWidth();
        final int verticalMax = getMeasuredHeight();
        int mid = max >> 1;
        View center = getChildAt(1);
        final int centerLeft = layout_child(center, verticalMax, mid);
        // Example: width 1080 with a 200 px center child gives centerLeft 440, so child 0 is
        // centered at 220.
        mid = centerLeft >> 1;
        View child = getChildAt(0);
        layout_child(child, verticalMax, mid);
        // Continuing the example: 220 + 440 + 200 = 860, which is the middle of the 640..1080 gap
        // to the right.
        mid = mid + centerLeft + center.getMeasuredWidth();
        child = getChildAt(2);
        layout_child(child, verticalMax, mid);
    }
}
