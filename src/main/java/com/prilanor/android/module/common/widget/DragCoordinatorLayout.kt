/*
 * Lets the user pull a header view taller than its resting height by dragging down while an app
 * bar child is fully expanded, then springs it back. Every touch first goes through
 * handleTouchEvent before normal dispatch. It follows one pointer and feeds damped deltas to
 * updateHeaderHeight. On release it either starts a DragFlinger, which applies undamped per-frame
 * deltas, or animates the extra height back to zero. setHeaderView and setHeaderOriginalHeight
 * must provide the header and its resting height before anything happens. dragState changes are
 * reported to the DragListener.
 */
package com.prilanor.android.module.common.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller

import androidx.annotation.FloatRange
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.prilanor.android.animation.ext.actual.ValueAnim
import com.prilanor.android.basic.base.UiState
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.DragViewBehavior
import com.google.android.material.appbar.FixAppBarLayout

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

class DragCoordinatorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CoordinatorLayout(context, attrs, defStyleAttr) {

    /**
     * 阻尼系数
     */
    @FloatRange(from = 0.0, to = 1.0)
    var dampFactor: Double = 0.8

    /**
     * 惯性系数，数值越大，惯性越大
     */
    @FloatRange(from = 0.0, to = 1.0)
    var flingFactor: Double = 0.2

    /**
     * 头部回弹动画时间
     */
    var headerResumeDuration: Long = 400

    /**
     * 最大拖拽高度
     */
    var maxDragHeight = UiState.getScreenHeight() / 2

    /**
     * 开启惯性滚动
     */
    var enableFling = true

    /**
     * 开启拖拽下拉功能
     */
    var enableDrag = true

    /**
     * 拖拽监听器
     */
    var dragListener: DragListener? = null

    /**
     * 拖拽状态
     */
    var dragState: DragState = DragState.END
        /**
         * Every assignment, even one that repeats the current state, runs handleDragStateChange
         * before the field changes, so each repeated DRAGGING assignment reports onDragMoved
         * again.
         */
        private set(value) {
            handleDragStateChange(field, value)
            field = value
        }

    private var appBarLayout: FixAppBarLayout? = null
    private var headerView: View? = null
    private var headerResumeAnim: ValueAnim? = null
    private val maximumVelocity: Float
    private val minimumVelocity: Float
    private var velocityTracker: VelocityTracker? = null
    private var beingDragged: Boolean = false
    /**
     * Reused by isAllowFling so a release does not allocate a new Rect.
     */
    private var headerVisibleRect: Rect = Rect()
    private var lastTouchX: Int = -1
    private var lastTouchY: Int = -1
    private var downTouchY: Int = -1
    /**
     * Delta applied by the latest updateHeaderHeight call after damping; onDragMoved receives this
     * step value, not the total.
     */
    private var dragOffset = 0
    /**
     * Extra header height above headerOriginalHeight, kept between 0 and maxDragHeight minus
     * headerOriginalHeight.
     */
    private var dragTotalDy = 0
    /**
     * Zero means not prepared, and every touch and animation path checks isPrepared before acting.
     */
    private var headerOriginalHeight = 0
    private var scrollPointerId = MotionEvent.INVALID_POINTER_ID
    private val dragFlinger: DragFlinger
    private val scaledTouchSlop: Int
    /**
     * Last offset reported by the app bar; 0 means fully expanded, negative values mean collapsed
     * by that many pixels.
     */
    private var appBarVerticalOffset = 0


    /**
     * Fling velocity limits and touch slop come from the platform view configuration for this
     * context.
     */
    init {
        maximumVelocity =
            ViewConfiguration.get(context).scaledMaximumFlingVelocity.toFloat()
        minimumVelocity =
            ViewConfiguration.get(context).scaledMinimumFlingVelocity.toFloat()
        dragFlinger = DragFlinger(context)
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * END to START reports onDragStarted, START or DRAGGING to END reports onDragEnded, and any
     * move into DRAGGING reports onDragMoved; transitions such as END to END or START to START
     * report nothing.
     */
    private fun handleDragStateChange(preState: DragState, nextState: DragState) {
        when {
            preState == DragState.END && nextState == DragState.START -> dragListener?.onDragStarted()
            (preState == DragState.START || preState == DragState.DRAGGING) && nextState == DragState.END -> dragListener?.onDragEnded()
            nextState == DragState.DRAGGING -> dragListener?.onDragMoved(dragOffset)
        }
    }

    /**
     * Drag logic sees every event before normal dispatch, and super's result is always returned,
     * so children still receive and may consume the same touches.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (enableDrag) {
            // Pointer lookups with a stale index can throw, and catching it here still lets
            // super.dispatchTouchEvent run.
            try {
                handleTouchEvent(event)
            } catch (e: IllegalArgumentException) {
                //忽略多点触控问题
            }
        }
        return super.dispatchTouchEvent(event)
    }

    private fun handleTouchEvent(ev: MotionEvent) {
        if (!isPrepared()) {
            return
        }
        val actionIndex: Int = ev.actionIndex
        val headerView = headerView!!
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch cancels a running spring-back or fling, so the finger takes over the
                // header at its current height.
                stopHeaderResumeAnim()
                dragFlinger.stop()

                // A header still taller than its rest height, for example after an interrupted
                // fling or spring-back, resumes dragging from its current extra height without
                // passing the touch slop again.
                beingDragged = headerView.height != headerOriginalHeight
                if (beingDragged) {
                    dragState = DragState.START
                }
                dragTotalDy = if (beingDragged) headerView.height - headerOriginalHeight else 0

                // Only one pointer drives the drag; the pointer cases below hand it over.
                scrollPointerId = ev.getPointerId(0)
                lastTouchX = ev.x.toInt()
                lastTouchY = ev.y.toInt()
                downTouchY = ev.y.toInt()

                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (ev.getPointerId(actionIndex) == scrollPointerId) {
                    // Picks another remaining pointer: if the lifted one has the last index, take
                    // the one before it, otherwise the last; with three pointers, lifting index 2
                    // picks 1 and lifting 0 picks 2.
                    val newIndex = if (actionIndex == ev.pointerCount - 1)
                        ev.pointerCount - 2
                    else
                        ev.pointerCount - 1
                    scrollPointerId = ev.getPointerId(newIndex)
                    lastTouchX = ev.getX(newIndex).toInt()
                    lastTouchY = ev.getY(newIndex).toInt()
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Resetting the last position to the new finger keeps its first move from jumping
                // by the distance between fingers.
                scrollPointerId = ev.getPointerId(actionIndex)
                lastTouchX = ev.getX(actionIndex).toInt()
                lastTouchY = ev.getY(actionIndex).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val index = ev.findPointerIndex(scrollPointerId)
                if (index == -1) {
                    return
                }
                val x = ev.getX(index).toInt()
                val y = ev.getY(index).toInt()
                val dx = x - lastTouchX
                val dy = y - lastTouchY
                lastTouchX = x
                lastTouchY = y
                // Starting needs vertical travel since down beyond the touch slop, this step's
                // vertical delta over twice the horizontal one, and isAllowDrag; once started,
                // every move is applied, upward ones included.
                if (beingDragged || (abs(y - downTouchY) > scaledTouchSlop
                            && abs(dy) > abs(dx) * 2 && isAllowDrag())
                ) {
                    if (!beingDragged) {
                        beingDragged = true
                        dragState = DragState.START
                    }
                    updateHeaderHeight(dy)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                lastTouchX = -1
                lastTouchY = -1
                downTouchY = -1
                beingDragged = false

                // Adding the release event makes the velocity include the final position; the
                // tracker is then recycled and nulled, so the trailing addMovement is skipped.
                velocityTracker?.let {
                    it.addMovement(ev)
                    if (isAllowFling()) {
                        it.computeCurrentVelocity(1000, maximumVelocity)
                        val vy = it.yVelocity.toInt()
                        val vx = it.xVelocity.toInt()
                        // Only downward flings (positive vy) above the minimum and mostly vertical
                        // keep stretching; vy 3000 with vx 1000 qualifies, with vx 1600 it does
                        // not.
                        if (vy > minimumVelocity && abs(vy) > abs(vx) * 2) {
                            dragFlinger.fling(0, vy, 0, Int.MAX_VALUE)
                        }
                    } else {
                        // With fling disabled, or the header's visible part taller than its rest
                        // height, the extra height springs back at once.
                        startHeaderResumeAnim()
                    }
                    it.recycle()
                    this.velocityTracker = null
                }

                dragState = DragState.END
            }
        }
        velocityTracker?.addMovement(ev)
    }

    /**
     * Caches the first direct child that is a FixAppBarLayout with a DragViewBehavior; until one
     * is found, every setter call searches again.
     */
    private fun initAppBarLayout() {
        if (appBarLayout != null) return

        val childCount: Int = childCount
        for (i in 0 until childCount) {
            val view: View = getChildAt(i)
            if (view is FixAppBarLayout) {
                if (view.getBehavior_2() is DragViewBehavior) {
                    appBarLayout = view
                    break
                }
            }
        }

        appBarLayout?.let { layout ->
            layout.getBehavior_2().apply {
                // Makes the app bar behavior always accept being dragged by touch.
                this?.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                        return true
                    }
                })
            }
            // Keeps appBarVerticalOffset current for isAppBarAtTop, which gates both starting a
            // drag and applying fling steps.
            layout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                appBarVerticalOffset = verticalOffset
            })
        }
    }

    /**
     * 准备就绪、AppBar处于顶部且监听器允许时，才能下拉
     */
    private fun isAllowDrag(): Boolean {
        var headerAtTop = isPrepared() && isAppBarAtTop()
        dragListener?.let {
            headerAtTop = headerAtTop && it.canDrag()
        }
        return headerAtTop
    }

    private fun isAllowFling(): Boolean {
        if (!enableFling) {
            return false
        }
        var topVisibleOk = false
        headerView?.let {
            // getLocalVisibleRect fills the on-screen part of the header; fling is allowed only
            // when that part is no taller than the rest height.
            it.getLocalVisibleRect(headerVisibleRect)
            topVisibleOk = headerVisibleRect.height() <= headerOriginalHeight
        }
        return topVisibleOk
    }

    private fun isAppBarAtTop(): Boolean {
        return appBarVerticalOffset == 0
    }

    private fun isPrepared(): Boolean {
        return appBarLayout != null && headerView != null && headerOriginalHeight != 0
    }

    private fun startHeaderResumeAnim(isFling: Boolean = false) {
        // Nothing to animate when no extra height remains.
        if (!isPrepared() || dragTotalDy <= 0) return

        headerResumeAnim = ValueAnim().apply {
            // Animates the extra height from its current value to 0, writing rest height plus that
            // value each frame; dragTotalDy is left as is, and ACTION_DOWN recomputes it from the
            // real height.
            setIntValues(intArrayOf(dragTotalDy, 0))
            onUpdate {
                (it as Int).let { value ->
                    headerView?.let { view ->
                        (view.layoutParams as ViewGroup.LayoutParams).apply {
                            height = headerOriginalHeight + value
                            view.layoutParams = this
                        }
                    }
                }
            }
            setDuration(headerResumeDuration)
            setInterpolator(FastOutSlowInInterpolator())
            // Replaces the duration set two lines above; a spring-back after a fling gets 150 ms
            // more, 550 ms with the default 400.
            setDuration(if (isFling) headerResumeDuration + 150 else headerResumeDuration)
            onEnd { headerResumeAnim = null }
            start()
        }
    }

    private fun stopHeaderResumeAnim() {
        if (!isPrepared()) return

        headerResumeAnim?.let {
            if (it.isRunning()) {
                it.cancel()
            }
        }
    }

    private fun updateHeaderHeight(dy: Int, isFling: Boolean = false) {
        if (isPrepared()) {
            // Downward drag deltas are raised to the power dampFactor, so with 0.8 a 16 px move
            // adds 9 px; upward and fling deltas pass unchanged, so shrinking follows the finger
            // one to one.
            dragOffset = if (dy >= 0 && !isFling) dy.toDouble().pow(dampFactor).toInt() else dy
            dragState = DragState.DRAGGING
            var deltaHeight: Int = dragTotalDy + dragOffset
            // Clamps extra height to 0 up to maxDragHeight minus rest height; with a 1000 px cap
            // and a 400 px header, 590 extra plus a 20 px step stops at 600.
            deltaHeight = if (deltaHeight < 0) 0 else min(deltaHeight, (maxDragHeight - headerOriginalHeight))
            dragTotalDy = deltaHeight
            // Back at rest height the gesture stops counting as a drag, so pulling down again must
            // pass the slop and isAllowDrag checks anew.
            if (deltaHeight == 0) {
                beingDragged = false
            }
            val newHeight = headerOriginalHeight + deltaHeight
            headerView!!.also {
                // Layout params are rewritten only when the height changes, avoiding a needless
                // relayout.
                if (it.height != newHeight) {
                    it.layoutParams.apply {
                        height = newHeight
                        it.layoutParams = this
                    }
                }
            }
        }
    }

    /**
     * Sets the rest height directly and also hands it to the DragViewBehavior when one is found.
     */
    fun setHeaderOriginalHeight(height: Int) {
        this.headerOriginalHeight = height

        initAppBarLayout()
        appBarLayout?.let {
            it.getBehavior_2().let { behavior ->
                if (behavior is DragViewBehavior) {
                    behavior.U(height)
                }
            }
        }
    }

    fun setHeaderView(view: View) {
        headerView = view
        // Reads the measured height once the posted task runs, replacing any value set earlier
        // through setHeaderOriginalHeight; until then the layout is not prepared unless that value
        // was given.
        view.post { headerOriginalHeight = view.height }

        initAppBarLayout()
        appBarLayout?.let {
            it.getBehavior_2().let { behavior ->
                if (behavior is DragViewBehavior) {
                    behavior.V(view)
                }
            }
        }
    }

    /**
     * Drives stretching after release by sampling an OverScroller fling each animation frame and
     * applying its per-frame distance to the header without damping.
     */
    private inner class DragFlinger(context: Context) : Runnable {
        private val scroller: OverScroller = OverScroller(context)
        private var lastY = -1
        private var flungDistance = 0
        private var maxFlingDistance = 0

        fun fling(startY: Int, velocityY: Int, minY: Int, maxY: Int) {
            if (!isPrepared()) return

            if (!scroller.isFinished) {
                scroller.abortAnimation()
            }
            lastY = startY
            flungDistance = 0
            // Caps total fling growth; with a 1000 px cap, a 400 px header and flingFactor 0.2
            // that is (1000 - 400) * 0.2 = 120 px.
            maxFlingDistance = ((maxDragHeight - headerOriginalHeight) * flingFactor).toInt()
            // The caller passes Int.MAX_VALUE as maxY, so only the velocity and the checks in run
            // limit the travel.
            scroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY)
            ViewCompat.postOnAnimation(this@DragCoordinatorLayout, this)
        }

        fun stop() {
            if (!isPrepared()) return

            // Removing the frame callback lets a new touch interrupt a running fling; dragState
            // becomes END even when nothing was running.
            this@DragCoordinatorLayout.removeCallbacks(this)
            if (!scroller.isFinished) {
                scroller.abortAnimation()
                lastY = -1
                flungDistance = 0
            }
            dragState = DragState.END
        }

        override fun run() {
            // Continues while the scroller still moves, the fling cap is not reached, the header
            // is below maxDragHeight and the speed stays above the minimum; otherwise it stops and
            // springs back with the longer duration.
            if (scroller.computeScrollOffset()
                && flungDistance < maxFlingDistance
                && headerView!!.height != maxDragHeight
                && scroller.currVelocity > minimumVelocity
            ) {
                val y: Int = scroller.currY
                val dy = y - lastY
                lastY = y
                // While the app bar is not expanded, frames still advance lastY but grow nothing.
                if (isAppBarAtTop()) {
                    flungDistance += dy
                    updateHeaderHeight(dy, true)
                }
                ViewCompat.postOnAnimation(this@DragCoordinatorLayout, this)
            } else {
                stop()
                startHeaderResumeAnim(true)
            }
        }

    }
}
