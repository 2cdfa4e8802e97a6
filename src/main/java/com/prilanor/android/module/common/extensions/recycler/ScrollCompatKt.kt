/*
 * Scrolls a RecyclerView to a lazily computed position, ignoring negative positions and missing or
 * empty adapters. scrollWithNestedAction also runs a caller action when the target is off screen,
 * before jumping to it, or only partly visible, and does nothing when it is fully shown.
 */
package com.prilanor.android.module.common.extensions.recycler

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.itemvisible.findFirstVisiblePosition
import com.prilanor.android.view.recycler.itemvisible.findLastVisiblePosition

inline fun RecyclerView.scrollToPositionIfValid(
    crossinline findScrollPosition: () -> Int
) {
    val position = findScrollPosition()
    if (position < 0) return
    // Parsed as (itemCount ?: 0) > 0, so a null adapter or zero items skips the scroll.
    if (adapter != null && adapter?.itemCount ?: 0 > 0) {
        scrollToPosition(position)
    }
}

inline fun RecyclerView.scrollWithNestedAction(
    crossinline findScrollPosition: () -> Int,
    crossinline nestedScrollAction: () -> Unit
) {
    val position = findScrollPosition()
    if (position < 0) return
    if (adapter != null && adapter?.itemCount ?: 0 > 0) {
        val firstVisibleItem = findFirstVisiblePosition()
        val lastVisibleItem = findLastVisiblePosition()
        // With visible items 3..8, position 5 goes on to the visibility check and position 12 runs
        // the action and then scrolls.
        if (position in firstVisibleItem..lastVisibleItem) {
            val viewHolder = findViewHolderForAdapterPosition(position) ?: return
            // A layout position that differs from the binding position means adapter changes not
            // yet laid out, so nothing runs.
            if (viewHolder.layoutPosition != viewHolder.bindingAdapterPosition) {
                return
            }

            val bounds = Rect()
            viewHolder.itemView.getLocalVisibleRect(bounds)
            // An item 200 px tall with 120 px shown gives 120 < 200, so the action runs.
            val notFullyVisibled = bounds.height() < viewHolder.itemView.height

            if (notFullyVisibled) {
                // 未完全可见时，执行嵌套滑动处理
                nestedScrollAction()
            }
        } else {
            // 不在可见范围内时，先执行嵌套滑动处理，再滚动到目标位置
            nestedScrollAction()
            scrollToPosition(position)
        }
    }
}
