/*
 * Pager adapter that shows a list of views shared with its owner. In loop mode it fakes an endless
 * pager by reporting a huge page count and mapping each page back onto the list with a modulo.
 * Page views are the list's own instances, so one view can serve many pages. Each instantiation
 * reattaches the view and passes the real index to the update listener.
 */
package com.prilanor.android.ui.custom.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager adapter
 *
 * @see BannerView
 */
final class BannerAdapter<VIEW extends View> extends PagerAdapter {

    /**
     * The constructor replaces this with the caller's list, so the owner's later edits appear here
     * once notifyDataSetChanged runs.
     */
    private List<VIEW> views = new ArrayList<>();
    private boolean loopEnabled;
    private OnBannerUpdateListener<VIEW> updateListener;

    BannerAdapter(@NonNull Context context, List<VIEW> views) {
        this.views = views;
    }

    /**
     * Get the view of the corresponding location
     */
    VIEW getViewAt(int position) {
        return views.get(toRealPosition(position));
    }

    /**
     * Turn to the actual position
     */
    int toRealPosition(int position) {
        // Example: with 3 views, page 7 maps to 1. With looping off or no views, the page index is
        // returned unchanged.
        return loopEnabled && !views.isEmpty() ? position % views.size() : position;
    }

    /**
     * Set loop switch
     */
    void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        notifyDataSetChanged();
    }

    /**
     * Set item update listener.
     */
    void setUpdateListener(OnBannerUpdateListener<VIEW> updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public int getCount() {
        // A single view is never looped, so it cannot be swiped endlessly.
        return loopEnabled && views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    void onPageSelected(int position) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VIEW view = getViewAt(position);
        // Because one view instance is reused across pages, it may still be a child of the
        // container; adding a view that already has a parent would throw.
        container.removeView(view);// Detach first in case the view is still attached
        container.addView(view);
        if (null != updateListener) {
            updateListener.onItemUpdate(null, view, toRealPosition(position));
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
