/*
 * Reads and sets the app bar's fully collapsed state through its behavior's top-and-bottom offset.
 */
package com.prilanor.android.module.common.extensions

import com.google.android.material.appbar.FixAppBarLayout

//偏移量等于负的总滚动范围时视为已完全折叠
val FixAppBarLayout.isCollapsed:Boolean
    get() {
        val behavior = behavior
        return (behavior.topAndBottomOffset == -totalScrollRange)
    }

//未完全折叠时，将偏移设为负的总滚动范围并重新布局
fun FixAppBarLayout.collapse() {
    val behavior = behavior
    // The check skips redundant work, so with a scroll range of 300, an offset already at -300 is
    // left alone.
    if (behavior.topAndBottomOffset != -totalScrollRange) {
        behavior.topAndBottomOffset = -totalScrollRange
        // Asks for a new layout pass so the changed offset is applied.
        requestLayout()
    }
}
