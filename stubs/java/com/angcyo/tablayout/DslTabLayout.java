// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayout), which no registry serves: a horizontal row of
// the tab views added to it; a click selects a tab (View.isSelected) and moves the installed pager delegate.
package com.angcyo.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class DslTabLayout extends LinearLayout {
    private ViewPagerDelegate delegate;
    private int currentItemIndex = -1;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupViewPager(ViewPagerDelegate viewPagerDelegate) {
        this.delegate = viewPagerDelegate;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(v -> setCurrentItem(indexOfChild(v), true, true));
        if (currentItemIndex < 0 || currentItemIndex == indexOfChild(child)) {
            setCurrentItem(indexOfChild(child), false, false);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        currentItemIndex = -1;
    }

    /** Selects the tab at index; a user's choice also moves the pager. */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) return;
        int from = currentItemIndex;
        currentItemIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (notify && delegate != null) {
            delegate.onSetCurrentItem(from, index, from == index, fromUser);
        }
    }
}
