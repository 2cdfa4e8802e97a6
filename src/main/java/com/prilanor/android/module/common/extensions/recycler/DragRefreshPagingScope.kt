/*
 * Combines the default paging with a DragRefreshLayout. On binding, the layout receives the list
 * adapter first, and then the parent attaches the RecyclerView.
 */
package com.prilanor.android.module.common.extensions.recycler

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.paging.DragRefreshLayout

/**
 * 复合下拉刷新的分页
 */

@Suppress("DEPRECATION_ERROR", "KotlinNoActualForExpect")
class DragRefreshPagingScope @PublishedApi internal constructor(_refreshLayout: DragRefreshLayout) : DefaultPagingScope() {

    private val refreshLayout: DragRefreshLayout = _refreshLayout

    @PublishedApi
    override fun bindRecyclerView(rv: RecyclerView) {
        refreshLayout.apply {
            setAdapter(requireListAdapter())
        }
        super.bindRecyclerView(rv)
    }
}
