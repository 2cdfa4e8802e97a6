package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

/**
 * 放在AppBarLayout所在的包下，以访问AppBarLayout$Behavior的包内成员。
 */
open class FixAppBarBehavior : AppBarLayout.Behavior {

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // A running animation of the scroller is aborted before any nested pre-scroll is handled.
        if (scroller?.computeScrollOffset() == true) {
            scroller?.abortAnimation()
        }
        // Only non-touch scrolling is stopped, and only when topAndBottomOffset is 0. Touch scrolling always
        // continues.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // 非触摸滚动且topAndBottomOffset为0时，停止嵌套滚动
            if (topAndBottomOffset == 0)
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }
}
