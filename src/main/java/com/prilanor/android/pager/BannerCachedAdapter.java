/*
 * Abstract data-backed pager adapter that applies the same looping count and modulo mapping as the
 * view-list banner adapter, sized by getDataCount.
 */
package com.prilanor.android.pager;

import android.content.Context;

import java.io.Serializable;

public abstract class BannerCachedAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>>
        extends ViewPagerAdapter<ITEM, HOLDER> {

    private boolean loopEnable;

    public BannerCachedAdapter(Context context) {
        super(context);
    }

    @Override
    final public int getCount() {
        return (loopEnable && getDataCount() > 1) ? Integer.MAX_VALUE : getDataCount();
    }

    int getRealPosition(int position) {
        return loopEnable && getDataCount() > 0 ? position % getDataCount() : position;
    }

    /**
     * Unlike the view-list adapter this does not notify observers; BannerViewCached sets it before
     * giving the adapter to the pager.
     */
    void setLoopEnable(boolean loopEnable) {
        this.loopEnable = loopEnable;
    }
}
