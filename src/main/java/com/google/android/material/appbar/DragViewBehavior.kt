/*
 * Lets the user drag the AppBarLayout itself by touch, on top of FixAppBarBehavior's nested-scroll
 * handling. onInterceptTouchEvent watches for a vertical move past touch slop that began inside a
 * draggable child. Once it claims the gesture, onTouchEvent follows the active pointer, scrolls
 * the bar by each dy and flings it on release using the tracked velocity. Both paths share
 * lastTouchY, activePointerId, isDragging and the VelocityTracker, and reset them on up or cancel.
 * When the view passed to bindTargetView is taller than viewHeight, dragging, flinging and nested
 * pre-scroll all leave the bar in place.
 */
package com.google.android.material.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import androidx.coordinatorlayout.widget.CoordinatorLayout

class DragViewBehavior(context: Context, attrs: AttributeSet?) : FixAppBarBehavior(context, attrs) {

    /**
     * Zero turns the overflow check off; set by setViewHeight or, after a post, by bindTargetView.
     */
    private var viewHeight = 0  // 目标View的高度

    // 与滑动相关
    private var dragDistance = 0
    /**
     * Baseline for dy; during a drag it moves with every move event, otherwise only when the slop
     * is first crossed.
     */
    private var lastTouchY = 0
    /**
     * Obtained on a down inside the child and recycled on up or cancel, so it is null between
     * gestures.
     */
    private var velocityTracker: VelocityTracker? = null
    private var isDragging = false
    private var activePointerId = INVALID_POINTER
    /**
     * -1 marks the slop as unread; the first touch event fills it from ViewConfiguration.
     */
    private var touchSlop = -1
    /**
     * Set by bindTargetView; while null, isNotOverflowing stays true. Example: viewHeight 600 and
     * a 800-pixel view make it false.
     */
    private var scrollView: View?= null

    // 判断ScrollView是否超过规定的高度
    private val isNotOverflowing: Boolean
        get() = scrollView == null || viewHeight == 0 || scrollView!!.height <= viewHeight

    /**
     * Halts a running scroller animation so a new touch can catch the bar mid-fling; does nothing
     * without a scroller.
     */
    private fun stopFling() {
        if (scroller != null) scroller!!.abortAnimation()
    }

    private fun ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // When overflowing, all of dy is reported as consumed and the super path, including
        // FixAppBarBehavior's checks, is skipped, so the bar is not offset.
        if (!isNotOverflowing) {
            // 超过规定高度时，直接把整个滑动距离都当做消费距离
            consumed[1] = dy
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.context).scaledTouchSlop
        }

        // Once a drag is detected, every later move is claimed without checking the slop again.
        if (ev.action == MotionEvent.ACTION_MOVE && isDragging) return true

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = false
                val x = ev.x.toInt()
                val y = ev.y.toInt()

                // 检查点击是否落在child范围内
                if (canDragView(
                        child
                    ) && parent.isPointInChildBounds(
                        child,
                        x,
                        y
                    )
                ) {
                    // Tracking starts only for a down inside a draggable child; otherwise no
                    // pointer or tracker is set up here.
                    lastTouchY = y
                    activePointerId = ev.getPointerId(0)
                    ensureVelocityTracker()
                }
            }
            // Ending the gesture clears the drag flag and pointer and frees the tracker.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDragging = false
                activePointerId = INVALID_POINTER
                if (velocityTracker != null) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }
            MotionEvent.ACTION_MOVE -> {
                    if (activePointerId != INVALID_POINTER) {
                        val pointerIndex = ev.findPointerIndex(activePointerId)
                        if (pointerIndex != -1) {
                            val y = ev.getY(pointerIndex).toInt()
                            val yDiff = Math.abs(y - lastTouchY)
                            // Example: touchSlop 8, down at y 100, move to y 109 gives yDiff 9, so
                            // dragging starts and the gesture goes to onTouchEvent.
                            if (yDiff > touchSlop) {
                                isDragging = true
                                lastTouchY = y
                            }
                        }
                    }
                }
            }

        // Every event seen here, including the down, feeds the tracker so the fling velocity
        // covers the whole gesture.
        if (velocityTracker != null) {
            velocityTracker!!.addMovement(ev)
        }
        return isDragging
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.context).scaledTouchSlop
        }

        var y: Int
        val actionIndex = ev.actionIndex

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                    stopFling()
                    val x = ev.x.toInt()
                    y = ev.y.toInt()
                    if (!parent.isPointInChildBounds(
                            child,
                            x, y
                        ) || !canDragView(
                            child
                        )
                    ) {
                        // Returns false before any state is touched when the down misses the child
                        // or canDragView refuses it.
                        return false
                    }
                    lastTouchY = y
                    activePointerId = ev.getPointerId(0)
                    ensureVelocityTracker()
                }
            MotionEvent.ACTION_MOVE -> {
                    val activePointerIndex = ev.findPointerIndex(activePointerId)
                    if (activePointerIndex == -1) {
                        return false
                    }

                    y = ev.getY(activePointerIndex).toInt()
                    // dy is positive when the finger moves up; only upward moves add to
                    // dragDistance, which later gates upward flings.
                    var dy = lastTouchY - y
                    if (dy > 0) {
                        dragDistance += StrictMath.abs(dy)
                    }
                    if (!isDragging) {
                        // The slop is subtracted from the first step. Example: touchSlop 8 and dy
                        // 12 scroll by 4; dy -12 scrolls by -4.
                        if (Math.abs(dy) > touchSlop) {
                            isDragging = true
                            dy = if (dy > 0) {
                                dy - touchSlop
                            } else {
                                dy + touchSlop
                            }
                        }
                    }
                    if (isDragging) {
                        lastTouchY = y
                        // scroll keeps the offset between getMaxDragOffset(child) and 0.
                        if (isNotOverflowing)
                        // 未超过规定高度时，才滚动AppBarLayout
                            scroll(
                                parent,
                                child,
                                dy,
                                getMaxDragOffset(child),
                                0
                            )
                    }
                }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                if (ev.actionMasked == MotionEvent.ACTION_UP && velocityTracker != null) {
                    velocityTracker!!.addMovement(ev)
                    // Units of 1000 give pixels per second; a positive Y velocity means the finger
                    // moved down.
                    velocityTracker!!.computeCurrentVelocity(1000)
                    val yVelocity = velocityTracker!!.getYVelocity(activePointerId)
                    // Downward flings always run; upward ones run only if this gesture moved up at
                    // least once.
                    if (yVelocity > 0 || yVelocity < 0 && dragDistance > 0) {
                        if (isNotOverflowing) {
                            fling(
                                parent,
                                child,
                                -getScrollRangeForDragFling(child),
                                0,
                                yVelocity
                            )
                        }
                    }
                }
                dragDistance = 0
                isDragging = false
                activePointerId = INVALID_POINTER
                if (velocityTracker != null) {
                    velocityTracker!!.recycle()
                    velocityTracker = null
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                    // The new finger takes over and lastTouchY is rebased so its first move does
                    // not jump.
                    activePointerId = ev.getPointerId(actionIndex)
                    lastTouchY = ev.getY(actionIndex).toInt()
                }
            MotionEvent.ACTION_POINTER_UP -> {
                    if (ev.getPointerId(actionIndex) == activePointerId) {
                        // When the active finger lifts, the last pointer takes over, or the one
                        // before it if the last is lifting. Example: 3 pointers, index 2 lifts,
                        // index 1 takes over.
                        val newIndex = if (actionIndex == ev.pointerCount - 1) ev.pointerCount - 2
                        else ev.pointerCount - 1
                        activePointerId = ev.getPointerId(newIndex)
                        lastTouchY = ev.getY(newIndex).toInt()
                    }
                }
        }

        if (velocityTracker != null) {
            velocityTracker!!.addMovement(ev)
        }
        // After an accepted down, every event is reported as handled.
        return true
    }

    /**
     * A post still pending from bindTargetView can overwrite this value.
     */
    fun setViewHeight(height: Int) {
        viewHeight = height
    }

    fun bindTargetView(view: View) {
        this.scrollView = view
        // Posted so the height is read on a later pass of the message queue instead of now, when
        // it may still be 0.
        view.post { viewHeight = view.height }
    }

    companion object {
        private const val INVALID_POINTER = -1
    }
}
