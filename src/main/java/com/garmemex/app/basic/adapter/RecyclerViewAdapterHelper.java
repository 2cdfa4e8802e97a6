/*
 * Static helper that adds a header to a RecyclerView, but only when its adapter supports headers
 * and footers.
 */
package com.garmemex.app.basic.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAdapterHelper {

    /** Adds the header view only when the adapter has no header yet. */
    public static void addHeaderViewIfNone(RecyclerView recyclerView, View headerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Any other adapter type, or no adapter at all, leaves the view unchanged. The instanceof
        // test on its own already rejects null.
        if(adapter != null && adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter headerAdapter = (HeaderAndFooterRecyclerViewAdapter) adapter;
            if(headerAdapter.getHeaderViewsCount() == 0) {
                headerAdapter.addHeaderView(headerView);
            }
        }
    }
}
