package com.prilanor.android.view.recycler.layout.callback

import androidx.recyclerview.widget.RecyclerView

/**
 * Told by a compat LayoutManager about its RecyclerView's window attach and detach, adapter
 * changes and finished layouts. Every method does nothing by default.
 */
interface LayoutManagerCallback {

    fun onAttachedToWindow(view: RecyclerView) = Unit

    fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) = Unit

    fun onAdapterChanged(
        layout: RecyclerView.LayoutManager,
        oldAdapter: RecyclerView.Adapter<*>?,
        newAdapter: RecyclerView.Adapter<*>?
    ) = Unit

    fun onLayoutCompleted(layout: RecyclerView.LayoutManager, state: RecyclerView.State) = Unit

    fun onCleared() = Unit
}
