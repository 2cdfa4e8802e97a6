package com.prilanor.android.pager.tabstrip.mediator

/**
 * Scroll state of a pager, independent of ViewPager's and ViewPager2's int constants.
 */
enum class ScrollState {
    SCROLL_STATE_IDLE,
    SCROLL_STATE_DRAGGING,
    SCROLL_STATE_SETTLING
}
