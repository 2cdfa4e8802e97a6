/*
 * Turns touch events on a CropView into drags, pinch zooms and flings of the visible rect held by
 * view.cropTrans. onTouchEvent feeds every event to a VelocityTracker and moves status between
 * IDLE, SINGLE and MULTIPLE, while handleMove translates for one finger or scales and shifts about
 * the two-finger midpoint. On ACTION_UP the rect either snaps back through adjustToBounds or is
 * handed to a Scroller fling, and each computeScroll call then applies the next scroller step as a
 * clamped translation until the fling ends. lastPoint and lastPoint2 carry the previous positions
 * between calls.
 */
package com.prilanor.android.view.common.editcrop

import android.graphics.PointF
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.Scroller
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

internal class CropTouch(private val view: CropView) {

    enum class Status {
        IDLE, SINGLE, MULTIPLE
    }

    /**
     * Previous position of pointer 0 during a drag or pinch, and the previous scroller position
     * during a fling; each move is measured as a delta from it.
     */
    private val lastPoint: PointF = PointF()
    private val lastPoint2: PointF = PointF()
    private val maxFlingVelocity: Int
    private val minFlingVelocity: Int
    private var velocityTracker: VelocityTracker? = null
    private var scroller: Scroller? = null
    /**
     * True only between a started fling and stopScroll, so the abort and the optional snap-back
     * run once per fling.
     */
    private var scrolling = false
    private var status: Status = Status.IDLE

    init {
        val viewConfiguration = ViewConfiguration.get(view.context)
        maxFlingVelocity = viewConfiguration.scaledMaximumFlingVelocity
        minFlingVelocity = viewConfiguration.scaledMinimumFlingVelocity
        scroller = Scroller(view.context)
    }

    /**
     * adjust is false on ACTION_DOWN because a new gesture takes over, and true when the fling
     * runs out so the rect is pulled back over the crop rect.
     */
    private fun stopScroll(adjust: Boolean) {
        if (scrolling) {
            scrolling = false
            scroller?.abortAnimation()
            if (adjust) {
                view.cropTrans.adjustToBounds()
            }
        }
    }

    /**
     * Velocity is in pixels per second (units of 1000 ms) and capped at maxFlingVelocity. Only the
     * dominant axis is checked: for example, x 1200 and y -300 with visibleRect.left above the
     * crop left makes isAtLeft false, so x becomes 0 and the fling rests on y alone.
     */
    private fun startFling(): Boolean {
        val cropTrans = view.cropTrans
        val velocityTracker = obtainVelocityTracker()
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        var xVelocity = velocityTracker.xVelocity
        var yVelocity = velocityTracker.yVelocity
        val xDominant = abs(xVelocity) > abs(yVelocity)
        if (xDominant) {
            val isInside = if (xVelocity > 0f) !cropTrans.isAtLeft() else !cropTrans.isAtRight()
            if (isInside) {
                xVelocity = 0f
            }
        } else {
            val isInside = if (yVelocity > 0f) !cropTrans.isAtTop() else !cropTrans.isAtBottom()
            if (isInside) {
                yVelocity = 0f
            }
        }
        // Either axis must be above the system minimum fling velocity.
        val shouldFling = abs(xVelocity) > minFlingVelocity || abs(yVelocity) > minFlingVelocity
        if (shouldFling) {
            scrolling = true
            // Starts from lastPoint with no limits; computeScroll keeps edges from passing the
            // crop rect by translating with move set to true.
            scroller!!.fling(
                lastPoint.x.toInt(),
                lastPoint.y.toInt(),
                xVelocity.toInt(),
                yVelocity.toInt(),
                Int.MIN_VALUE,
                Int.MAX_VALUE,
                Int.MIN_VALUE,
                Int.MAX_VALUE
            )
            view.invalidate()
            return true
        }
        return false
    }

    /**
     * Created lazily on the first event of a gesture and released on ACTION_UP, so each gesture
     * measures velocity from fresh samples.
     */
    private fun obtainVelocityTracker(): VelocityTracker {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        return velocityTracker!!
    }

    /**
     * Events arriving while status is IDLE are ignored, which is the case after any pointer lifts
     * until the next ACTION_DOWN.
     */
    private fun handleMove(event: MotionEvent) {
        if (status == Status.SINGLE) {
            val dx = event.x - lastPoint.x
            val dy = event.y - lastPoint.y
            view.cropTrans.translateVisibleRect(dx, dy, false)
            lastPoint.set(event.x, event.y)
        }

        else if (status == Status.MULTIPLE) {
            val x1 = event.getX(0)
            val y1 = event.getY(0)
            val x2 = event.getX(1)
            val y2 = event.getY(1)
            val oldX = lastPoint.x
            val oldY = lastPoint.y
            val oldX2 = lastPoint2.x
            val oldY2 = lastPoint2.y
            // Midpoint of the two pointers, the smaller coordinate plus half the gap: x1 = 300, x2
            // = 100 gives 100 + 100 = 200.
            val newX = if (x1 < x2) (x2 - x1) / 2f + x1 else (x1 - x2) / 2f + x2
            val newY = if (y1 < y2) (y2 - y1) / 2f + y1 else (y1 - y2) / 2f + y2
            // moveX and moveY are how far the midpoint moved since the last event, computed from
            // lastPoint and lastPoint2 the same way.
            val moveY = newY - if (oldY < oldY2) (oldY2 - oldY) / 2f + oldY else (oldY - oldY2) / 2f + oldY2
            val newY2 = abs(if (y1 < y2) y2 - y1 else y1 - y2)
            val moveX = newX - if (oldX < oldX2) (oldX2 - oldX) / 2f + oldX else (oldX - oldX2) / 2f + oldX2
            val newX2 = abs(if (x1 < x2) x2 - x1 else x1 - x2)
            val newDistance = sqrt(newY2.pow(2) + newX2.pow(2))
            val oldY3 = abs(if (oldY < oldY2) oldY2 - oldY else oldY - oldY2)
            val oldX3 = abs(if (oldX < oldX2) oldX2 - oldX else oldX - oldX2)
            val oldDistance = sqrt(oldY3.pow(2) + oldX3.pow(2))
            // Ratio of the finger distances: an old distance of 200 and a new one of 300 give 1.5.
            val scale = newDistance / oldDistance
            // Scales about the new midpoint and then shifts by the midpoint's movement, so content
            // follows the fingers while zooming.
            view.cropTrans.applyTransform(scale, newX, newY, moveX, moveY)
            lastPoint.set(x1, y1)
            lastPoint2.set(x2, y2)
        }
    }

    private fun recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker!!.clear()
            velocityTracker!!.recycle()
            velocityTracker = null
        }
    }

    fun computeScroll() {
        with(scroller!!) {
            if (computeScrollOffset()) {
                val x = currX
                val y = currY
                val dx = x.toFloat() - lastPoint.x
                val dy = y.toFloat() - lastPoint.y
                // move is true, so each fling step is clamped against the crop rect edges.
                view.cropTrans.translateVisibleRect(dx, dy, true)
                this@CropTouch.lastPoint.set(x.toFloat(), y.toFloat())
            }
            else {
                stopScroll(true)
            }
        }
    }

    fun onTouchEvent(event: MotionEvent) {
        val cropTrans = view.cropTrans
        val velocityTracker = obtainVelocityTracker()
        velocityTracker.addMovement(event)
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops any fling without snapping and cancels a running adjust or
                // center animation, so the gesture starts from the rect as it is.
                stopScroll(false)
                cropTrans.cancelAnimation()
                status = Status.SINGLE
                lastPoint.set(event.x, event.y)
                lastPoint2.set(0f, 0f)
            }

            MotionEvent.ACTION_MOVE -> {
                handleMove(event)
            }

            // The last move is applied first. A rect outside the crop area snaps back at once;
            // otherwise it flings, and if the velocity is too low adjustToBounds runs and returns
            // at once because the rect is already inside.
            MotionEvent.ACTION_UP -> {
                handleMove(event)
                if (cropTrans.isOutOfCropArea()) {
                    cropTrans.adjustToBounds()
                }
                else if (!startFling()) {
                    cropTrans.adjustToBounds()
                }
                recycleVelocityTracker()
            }

            // Switching to MULTIPLE records pointers at index 0 and 1 as the pinch baseline,
            // whichever pointer just went down.
            MotionEvent.ACTION_POINTER_DOWN -> {
                if (event.pointerCount > 1) {
                    status = Status.MULTIPLE
                    lastPoint.set(event.getX(0), event.getY(0))
                    lastPoint2.set(event.getX(1), event.getY(1))
                }
            }

            // Lifting any pointer ends the current mode; lastPoint takes the position of pointer
            // 0.
            MotionEvent.ACTION_POINTER_UP -> {
                if (status == Status.SINGLE) {
                    status = Status.IDLE
                }
                else if (status == Status.MULTIPLE) {
                    status = Status.IDLE
                    val x = event.x
                    val y = event.y
                    lastPoint.set(x, y)
                    lastPoint2.set(-1f, -1f)
                }
            }
        }
    }
}
