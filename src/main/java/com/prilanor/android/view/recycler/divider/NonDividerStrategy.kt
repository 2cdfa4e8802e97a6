/*
 * Turns dividers off: both callbacks are empty, so this strategy adds no item offsets and paints
 * nothing.
 */
package com.prilanor.android.view.recycler.divider

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * NonDividerStrategy
 * 功能：不绘制分割线的策略实现
 * 注意：不进行偏移与绘制
 */
internal object NonDividerStrategy : DividerStrategy {

    override fun getItemOffsets(
        view: View,
        parent: RecyclerView,
        decoration: DividerItemDecoration
    ) {
        // No-op
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        decoration: DividerItemDecoration
    ) {
        // No-op
    }
}
