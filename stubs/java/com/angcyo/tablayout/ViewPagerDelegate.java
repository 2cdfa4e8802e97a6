// Stand-in for DslTabLayout (com.angcyo.tablayout.ViewPagerDelegate), which no registry serves: the pager a
// DslTabLayout drives.
package com.angcyo.tablayout;

public interface ViewPagerDelegate {
    int onGetCurrentIndex();

    void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser);
}
