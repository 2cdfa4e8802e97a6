/*
 * Decides once per touch gesture whether a scrollable child or its enclosing ViewPager2 gets the
 * drag. On ACTION_DOWN it reads the orientation of the nearest ViewPager2 ancestor, records the
 * start point and asks the parent not to intercept. On the first ACTION_MOVE that passes the
 * paging slop along the pager's axis, it keeps or lifts that request and then ignores the gesture
 * until the next ACTION_DOWN.
 */
package com.prilanor.android.pager.nested

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

class Vp2NestedScrollableHandler() {

    private var orientation = 0 // 记录 ViewPager2 的滚动方向
    private var pagingTouchSlop = 0
    private var initialX = 0
    private var initialY = 0
    /**
     * True once the gesture is settled or setup failed; every event except ACTION_DOWN is then
     * dropped.
     */
    private var disallowIntercept = false
    private var host: ViewGroup? = null

    constructor(host: ViewGroup) : this() {
        this.host = host
    }

    private fun updateOrientation(view: View): Boolean {
        var parent: View? = view.parent as? View
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }
        // The elvis return leaves the previous orientation in place when no ViewPager2 ancestor
        // exists.
        orientation = (parent as? ViewPager2)?.orientation ?: return false
        return true
    }

    private fun ensureTouchSlop(view: View): Boolean {
        if (pagingTouchSlop <= 0) {
            pagingTouchSlop = ViewConfiguration.get(view.context).scaledPagingTouchSlop
        }
        return pagingTouchSlop > 0
    }

    private fun requestDisallowParent(view: View, disallow: Boolean) {
        var parent = view.parent
        // Skips the host, because calling it there would set the host's own disallow flag and stop
        // the onInterceptTouchEvent calls that feed this handler.
        if (parent == host){
            parent = host?.parent
        }
        parent?.requestDisallowInterceptTouchEvent(disallow)
    }

    private fun negateSign(value: Int): Int = -value.sign

    fun handleTouchEvent(child: View, e: MotionEvent) {
        if (disallowIntercept && e.action != MotionEvent.ACTION_DOWN) return
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                disallowIntercept = false
                // Without a ViewPager2 ancestor or a positive slop, the rest of the gesture is
                // left alone.
                if (!updateOrientation(child) || !ensureTouchSlop(child)) {
                    disallowIntercept = true
                    return
                }
                initialX = toPixel(e.x)
                initialY = toPixel(e.y)
                // Holds the gesture for the child until the drag direction is known.
                requestDisallowParent(child, true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = toPixel(e.x) - initialX
                val dy = toPixel(e.y) - initialY
                val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                val scaledDx = if (isVpHorizontal) abs(dx) else 0
                val scaledDy = if (isVpHorizontal) 0 else abs(dy)
                if (scaledDx > pagingTouchSlop || scaledDy > pagingTouchSlop) {
                    val childScrollDelta = if (isVpHorizontal) negateSign(dx) else negateSign(dy)
                    // The pager stays out if the child can scroll against the finger or the drag
                    // runs mostly across the pager's axis. For a horizontal pager, dx -20 and dy 5
                    // give direction 1; if the child can't scroll that way, 10 > 20 fails and the
                    // pager may take over.
                    val childCanScroll = if (isVpHorizontal) child.canScrollHorizontally(childScrollDelta) || (abs(dy) * 2 > abs(dx)) else child.canScrollVertically(childScrollDelta) || (abs(dx) * 2 > abs(dy))
                    requestDisallowParent(child, childCanScroll) // false 时可以拦截子View的滑动事件
                    disallowIntercept = true
                }
            }
        }
    }

    // Adds 0.5 and truncates toward zero
    private fun toPixel(value: Float): Int = (value + 0.5f).toInt()
}
