/*
 * Base for list adapters that record which positions are cached and drop that record when the data
 * shrinks.
 */
package com.garmemex.app.basic.adapter;

import android.widget.BaseAdapter;

import com.prilanor.android.logcat.Logcat;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础适配器
 */
@Deprecated
public abstract class LocalBaseAdapter extends BaseAdapter {
    
    protected int lastItemCount;
    protected Set<Integer> cachedPositions;
    
    public LocalBaseAdapter() {
        Logcat.forObject(this);
        cachedPositions = new HashSet<>();
    }
    
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The cache is cleared and the count recorded only when the list shrinks or on the first
        // load. Growth, for example from 10 to 15 items, keeps both the cache and the old count of
        // 10.
        if (getCount() < lastItemCount || lastItemCount == 0) {
            cachedPositions.clear();
            lastItemCount = this.getCount();
        }
    }
}
