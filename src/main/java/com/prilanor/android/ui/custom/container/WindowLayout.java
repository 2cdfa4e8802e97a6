/*
 * A RelativeLayout that, after the normal layout, writes into its own LayoutParams a height
 * spanning its visible children from the top margin of the highest to the bottom margin of the
 * lowest.
 */
package com.prilanor.android.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class WindowLayout extends RelativeLayout {
    public WindowLayout(Context context) {
        this(context, null);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();
        // MAX_VALUE marks "no visible child seen yet", which the final line checks.
        int top = Integer.MAX_VALUE, bottom = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;
            // Children of a RelativeLayout carry RelativeLayout.LayoutParams, which extend
            // MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            top = Math.min(child.getTop() - lp.topMargin, top);
            // A child at top 50 with height 40 and bottom margin 8 reaches 98; with another at top
            // 10 and top margin 4, top is 6 and the height is 92.
            bottom = Math.max(child.getTop() + child.getMeasuredHeight() + lp.bottomMargin, bottom);
        }
        // Setting the field directly does not ask for a new layout by itself; the value is used
        // the next time the parent measures.
        getLayoutParams().height = top == Integer.MAX_VALUE ? 0 : bottom - top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
