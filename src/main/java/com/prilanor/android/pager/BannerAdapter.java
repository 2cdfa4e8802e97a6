/*
 * Supplies a ViewPager with pages taken from a list of ready-made views that the caller keeps and
 * may change. With looping on and more than one view it reports Integer.MAX_VALUE pages and maps
 * each page index back to a view by modulo, so one view object backs many page indices. Each
 * instantiation reports the view and its real index to the update listener.
 */
package com.prilanor.android.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

final class BannerAdapter<VIEW extends View> extends PagerAdapter {
    private boolean loopEnable;
    /**
     * Held by reference, so views the owner adds or removes are seen once the pager is refreshed.
     */
    private final List<VIEW> items;
    private OnBannerUpdateListener<VIEW> updateListener;

    BannerAdapter(@NonNull Context context, List<VIEW> items) {
        this.items = items;
    }

    VIEW getItemView(int position) {
        return items.get(getRealPosition(position));
    }

    int getRealPosition(int position) {
        // With looping on and 3 views, page 7 maps to 7 % 3 = 1; with looping off or an empty list
        // the index passes through unchanged.
        if (loopEnable && !items.isEmpty()) {
            return position % items.size();
        }
        return position;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (getCount() <= 1 && object instanceof View) {
            container.removeView((View) object);
        }
    }

    void setLoopEnable(boolean loopEnable) {
        this.loopEnable = loopEnable;
        notifyDataSetChanged();
    }

    void setUpdateListener(OnBannerUpdateListener<VIEW> listener) {
        updateListener = listener;
    }

    @Override
    public int getCount() {
        // A single view never loops, so one item stays one fixed page.
        return (loopEnable && items.size() > 1) ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        VIEW item = getItemView(position);
        // The same view may still be attached for another page index, and addView rejects a child
        // that already has a parent, so it is detached first.
        container.removeView(item);
        container.addView(item);
        if (updateListener != null) {
            updateListener.onItemUpdate(null, item, getRealPosition(position));
        }
        return item;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    void onPageSelected(int position) {
    }
}
