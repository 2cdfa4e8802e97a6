/*
 * Chooses the lookup to wrap: the manager's current lookup, unless it is missing or already a
 * ConcatSpanSizeLookup. In those cases it uses DefaultSpanSizeLookup, which gives every position
 * one span.
 */
package com.prilanor.android.view.recycler.concat

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.GridLayoutManager.DefaultSpanSizeLookup
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup

/**
 * 作用:取manager原有的SpanSizeLookup;为空或已是[ConcatSpanSizeLookup]时使用默认实现
 */
internal fun createSpanSizeLookup(manager: GridLayoutManager): SpanSizeLookup {
    return (manager.spanSizeLookup?.takeIf { it !is ConcatSpanSizeLookup }
        ?: DefaultSpanSizeLookup())
}
