// Stand-in for DslTabLayout's ViewPager delegate (com.angcyo.tablayout.delegate.ViewPager1Delegate): keeps a
// ViewPager and a DslTabLayout on the same index both ways.
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.ViewPagerDelegate;

public class ViewPager1Delegate extends ViewPager.SimpleOnPageChangeListener implements ViewPagerDelegate {
    private final ViewPager viewPager;
    private final DslTabLayout dslTabLayout;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout) {
        this.viewPager = viewPager;
        this.dslTabLayout = dslTabLayout;
        viewPager.addOnPageChangeListener(this);
        if (dslTabLayout != null) dslTabLayout.setupViewPager(this);
    }

    public static ViewPager1Delegate install(ViewPager viewPager, DslTabLayout dslTabLayout) {
        return new ViewPager1Delegate(viewPager, dslTabLayout);
    }

    @Override
    public int onGetCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser) {
        if (fromUser && !reselect) viewPager.setCurrentItem(toIndex, Math.abs(toIndex - fromIndex) <= 1);
    }

    @Override
    public void onPageSelected(int position) {
        if (dslTabLayout != null) dslTabLayout.setCurrentItem(position, false, false);
    }
}
