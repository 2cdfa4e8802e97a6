/*
 * Provides a GridLayoutManager span lookup that reads the RecyclerView's current adapter on every
 * query. A ConcatAdapter gets a ConcatAdapterHolder built around the source lookup; the holder is
 * created lazily and replaced when the adapter changes. Any other adapter that is a
 * SpanSizeProvider answers for itself. Every remaining adapter falls back to the wrapped source
 * lookup.
 */
package com.prilanor.android.view.recycler.concat

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.ConcatAdapterHolder
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter

/**
 * [GridLayoutManager]使用的SpanSizeLookup,支持[ConcatAdapter]与[SpanSizeProvider]
 */
@Suppress("unused")
internal class ConcatSpanSizeLookup(
    private val recyclerView: RecyclerView,

    private val layoutManager: GridLayoutManager,

    private val sourceLookup: SpanSizeLookup = createSpanSizeLookup(layoutManager),

    ) : SpanSizeLookup() {

    /** 作用:当前适配器为ConcatAdapter时持有的ConcatAdapterHolder */
    private var concatHolder: ConcatAdapterHolder? = null

    /**
     * 作用:适配器变化时更新holder
     */
    private fun updateHolder(adapter: Adapter<*>?) {
        // A holder built for a different adapter instance, or for an adapter that is now gone, is
        // disposed and cleared. This stops a stale ConcatAdapter from answering for the new one.
        if (concatHolder?.concatAdapter != adapter) {
            concatHolder?.dispose()
            concatHolder = null
        }
        if (concatHolder == null && adapter is ConcatAdapter) {
            concatHolder = ConcatAdapterHolder(adapter, sourceLookup)
        }
    }

    private fun getSpanCount(): Int = layoutManager.spanCount

    /**
     * 作用:获取span size
     */
    override fun getSpanSize(position: Int): Int {
        val adapter = recyclerView.adapter
        updateHolder(adapter)
        // The ConcatAdapter holder takes priority. The provider and source-lookup branches run
        // only when no holder is set.
        return concatHolder?.getSpanSize(position, getSpanCount()) ?: let {
            return@let if (adapter is SpanSizeProvider) {
                adapter.getSpanSize(position, getSpanCount())
            } else {
                sourceLookup.getSpanSize(position)
            }
        }
    }

}
