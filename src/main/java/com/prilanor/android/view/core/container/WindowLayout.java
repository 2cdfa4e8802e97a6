/*
 * After the normal RelativeLayout layout, writes the vertical span of all children, margins
 * included, into its own LayoutParams height. Example: a child at top 10 with topMargin 4 gives
 * top 6; a child at top 50, measured height 30 and bottomMargin 5 gives bottom 85; the height
 * becomes 79. Setting the field does not request a layout, so the new height only takes effect on
 * a later layout pass.
 */
package com.prilanor.android.view.core.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 布局后将自身高度设为所有子View（含外边距）的纵向范围
 */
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
        int top = Integer.MAX_VALUE;
        int bottom = 0;
        View child;
        MarginLayoutParams lp;
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            // The cast holds because RelativeLayout keeps its children's params as
            // RelativeLayout.LayoutParams, a MarginLayoutParams subclass.
            lp = (MarginLayoutParams) child.getLayoutParams();
            top = Math.min(child.getTop() - lp.topMargin, top);
            bottom = Math.max(child.getTop() + child.getMeasuredHeight() + lp.bottomMargin, bottom);
        }
        // With no children top would stay at Integer.MAX_VALUE, so the empty case is set to 0
        // instead of being computed.
        getLayoutParams().height = childCount == 0 ? 0 : (bottom - top);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
