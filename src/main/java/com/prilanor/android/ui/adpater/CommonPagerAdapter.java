/*
 * PagerAdapter over a list of ready-made views with optional titles. Each page is the view itself,
 * added to the pager and removed from it as the pager asks.
 */
package com.prilanor.android.ui.adpater;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonPagerAdapter<T extends View> extends PagerAdapter {

    private List<T> items = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /**
     * Non-null lists are kept by reference, so later changes to them show through after
     * notifyDataSetChanged.
     */
    public CommonPagerAdapter(List<T> items, List<String> titles) {
        if (items != null) {
            this.items = items;
        }

        if (titles != null) {
            this.titles = titles;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the list is empty every page reports POSITION_NONE, so notifyDataSetChanged removes
        // them; otherwise pages keep their positions.
        if (items != null && items.size() == 0) {
            return POSITION_NONE;
        }

        return POSITION_UNCHANGED;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives an empty string.
        if (titles != null && position >= 0 && position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is removed from the container first because addView throws for a view that
        // already has a parent.
        container.removeView(items.get(position));
        container.addView(items.get(position));
        return items.get(position);
    }
}
