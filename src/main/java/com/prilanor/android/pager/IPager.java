package com.prilanor.android.pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager view that is not a {@link ViewPager} but pages the same way (the vertical pager), as
 * {@link ViewPagerAdapter} drives it: the current item and one page-change listener.
 */
public interface IPager {

    int getCurrentItem();

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
