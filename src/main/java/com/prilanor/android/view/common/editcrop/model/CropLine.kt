/*
 * A segment between two points that draws itself and, when given a Position other than NONE, acts
 * as a drag handle for the crop. Its hit area is fixed once at construction. handleTouch converts
 * pointer movement into integer deltas and passes them with its position to CropModel.dragLine,
 * then calls onTouchEnd on up or cancel.
 */
package com.prilanor.android.view.common.editcrop.model

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import kotlin.math.abs
import kotlin.math.max

/**与[CropModel]绑定联动*/
class CropLine(
    private val cropModel: CropModel,
    /**起点*/
    private val start: PointF,
    /**结束点*/
    private val stop: PointF,
    /**识别边框，用于触摸时*/
    private val position: Position = Position.NONE,
) {

    enum class Position {
        NONE,
        CORNER_TOP_LEFT,
        CORNER_TOP_RIGHT,
        CORNER_BOTTOM_LEFT,
        CORNER_BOTTOM_RIGHT,
        LINE_TOP_MID,
        LINE_BOTTOM_MID,
        LINE_LEFT_MID,
        LINE_RIGHT_MID,
    }

    /**计算[bounds]范围，其宽度用于[hitTest]*/
    private val bounds = RectF()

    fun draw(canvas: Canvas, paint: Paint) {
        canvas.drawLine(start.x, start.y, stop.x, stop.y, paint)
    }
    /**
     * Set on ACTION_DOWN. MOVE and UP measure their deltas from it.
     */
    private val lastTouch = PointF()

    /**按触摸位移拖动此线，并通知[CropModel]*/
    fun handleTouch(event: MotionEvent) {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                lastTouch.set(event.x, event.y)
                cropModel.invalidateView()
            }
            MotionEvent.ACTION_MOVE -> {
                // Deltas are truncated to Int for each event, and lastTouch advances only by the
                // applied amount so the fractional remainder carries over.
                val dx = event.x - lastTouch.x
                val dy = event.y - lastTouch.y
                cropModel.dragLine(dx.toInt(), dy.toInt(), position)
                lastTouch.offset(dx.toInt().toFloat(), dy.toInt().toFloat())
            }
            // The remaining delta is applied before onTouchEnd, and then lastTouch jumps to the
            // raw position.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val dx = event.x - lastTouch.x
                val dy = event.y - lastTouch.y
                cropModel.dragLine(dx.toInt(), dy.toInt(), position)
                lastTouch.set(event.x, event.y)
                cropModel.onTouchEnd()
            }
        }
    }

    /**
     * bounds is fixed in init, so the lines have to be rebuilt for hit areas to follow a moved
     * crop.
     */
    fun hitTest(event: MotionEvent): Boolean {
        return bounds.contains(event.x, event.y)
    }

    /**
     * The hit area is a square whose side equals the line's longer extent, centered on its
     * midpoint. For example, (100,50) to (300,50) gives side 200 and bounds from (100,-50) to
     * (300,150). A zero-length line gives empty bounds that contain no point.
     */
    init {
        val l = abs(start.x - stop.x)
        val k = abs(start.y - stop.y)
        val lineW = max(l, k)
        // Both branches produce the midpoint x, and startY below is likewise the midpoint y.
        val startX: Float = if (start.x < stop.x) {
            start.x + (stop.x - start.x) / 2
        } else {
            (start.x - stop.x) / 2 + stop.x
        }
        val startY: Float = if (start.y < stop.y) {
            start.y + (stop.y - start.y) / 2
        } else {
            (start.y - stop.y) / 2 + stop.y
        }
        val boundsLeft = startX - lineW / 2
        val boundsTop = startY - lineW / 2
        bounds.set(boundsLeft, boundsTop, boundsLeft + lineW, lineW + boundsTop)
    }
}
