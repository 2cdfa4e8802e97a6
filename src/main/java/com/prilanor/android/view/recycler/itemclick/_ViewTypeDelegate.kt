package com.prilanor.android.view.recycler.itemclick

import androidx.annotation.CheckResult
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlin.PublishedApi

// Returns this holder only when its item view type matches the given one.
@PublishedApi
@CheckResult
internal fun ViewHolder.findHolderOfViewType(viewType: Int): ViewHolder? {
    // A holder of another view type yields null, so callers can chain with ?.let and skip it.
    if (itemViewType != viewType) return null
    return this
}
