/*
 * Draws a crop frame over a CropView and turns it into a scale and translation on the view's
 * cropTrans. configure must run first, because it gives CropDelegate its bounds and sets the paint
 * colors and widths from CropAttr. cropRect is the one frame that every step shares, and the
 * delegate changes it in place. draw fills touchLines from the current cropRect. onTouchEvent
 * hit-tests those lines and passes the gesture to the one that was hit. dragLine lets the delegate
 * move an edge, and commitCrop fits the result to the view.
 */
package com.prilanor.android.view.common.editcrop.model

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import com.prilanor.android.view.common.editcrop.CropAttr
import com.prilanor.android.view.common.editcrop.CropView
import java.util.LinkedList

/**
 * 裁切内容辅助类
 * 功能:
 *   1) 负责裁切框的绘制 & 手势拖拽交互
 *   2) 根据裁切框与图片/View的关系, 预计算并执行标准化裁切变换
 *
 *
 * [setCropRect] 更新裁切数据并重新适配
 */
class CropModel(private val view: CropView) {
    /**
     * Holds the bounds given in configure and does every geometry step for cropRect.
     */
    private val delegate = CropDelegate()
    /**
     * Public, and changed in place by the delegate's fitCropRect and dragLine and by setCropRect,
     * so draw and touch handling always read the same instance.
     */
    val cropRect = Rect()
    /**
     * The line that owns the current gesture; while it is non-null, draw shows grid lines and
     * leaves out the shadow mask.
     */
    private var activeLine: CropLine? = null
    private val borderPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val linePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    /**
     * Lazy with no locking, so it must only be used on one thread; each draw passes it to
     * buildTouchLines, and onTouchEvent hit-tests it.
     */
    private val touchLines by lazy(LazyThreadSafetyMode.NONE) { LinkedList<CropLine>() }
    private val activeLinePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val maskPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        // Half-transparent black, used to dim the area outside the frame.
        color = Color.parseColor("#80000000")
    }
    /**
     * Reused on every draw; buildShadowPath writes into it instead of a new Path being created
     * each frame.
     */
    private val maskPath = Path()

    /**
     * Has the delegate fit cropRect in place to its current bounds; configure calls it last.
     */
    fun refreshCrop() {
        delegate.fitCropRect(cropRect)
    }

    fun draw(canvas: Canvas) {
        // The border is drawn first, then the grid or the mask, then the touch lines on top.
        canvas.drawRect(cropRect, borderPaint)
        if (activeLine != null) {
            delegate.createGridLines(cropRect, this).forEach {
                it.draw(canvas, activeLinePaint)
            }
        }
        if (activeLine == null) {
            delegate.buildShadowPath(cropRect, maskPath)
            canvas.drawPath(maskPath, maskPaint)
        }
        // Touch lines are rebuilt from cropRect on every frame, so their hit areas follow the
        // frame after it moves.
        delegate.buildTouchLines(cropRect, this, touchLines)
        touchLines.forEach {
            it.draw(canvas, linePaint)
        }
    }

    fun mapVisibleRect(visible: RectF): Rect {
        // The delegate maps the visible area together with the crop frame into a bitmap-space
        // Rect.
        return delegate.mapToBitmap(visible, cropRect)
    }

    fun configure(bitmapRect: Rect, viewRect: Rect, attr: CropAttr) {
        // Bounds must be set before refreshCrop below, which fits cropRect to them.
        delegate.setBounds(view, bitmapRect, viewRect, attr)

        borderPaint.color = attr.boundLineColor
        borderPaint.strokeWidth = attr.boundLineWidth

        linePaint.color = attr.touchLineColor
        linePaint.strokeWidth = attr.touchLineWidth

        activeLinePaint.color = attr.gridLineColor
        activeLinePaint.strokeWidth = attr.gridLineWidth

        refreshCrop()
    }

    fun onTouchEvent(event: MotionEvent): Boolean {
        // ACTION_MASK strips the pointer index, so pointer down and up events fall into the else
        // branch.
        when(event.action and MotionEvent.ACTION_MASK) {
            // The first line whose hitTest passes takes the gesture; later MOVE events go to it
            // until ACTION_UP or ACTION_CANCEL.
            MotionEvent.ACTION_DOWN -> {
                // If touchLines is empty, as before the first draw, nothing is hit, and the method
                // returns false.
                touchLines.forEach {
                    if (it.hitTest(event)) {
                        it.handleTouch(event)
                        activeLine = it
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The line gets UP or CANCEL before it is cleared so it can finish its drag; the
                // redraw then swaps the grid back for the mask.
                val line = activeLine
                if (line != null) {
                    line.handleTouch(event)
                    activeLine = null
                    invalidateView()
                    return true
                }
            }
            else -> activeLine?.handleTouch(event)
        }
        // True only while a line owns the gesture, so untouched areas report the event as not
        // handled.
        return activeLine != null
    }

    fun invalidateView() {
        view.invalidate()
    }

    fun dragLine(x: Int, y: Int, position: CropLine.Position) {
        // The view is redrawn only when the delegate reports that cropRect changed.
        if (delegate.dragLine(cropRect, x, y, position)) {
            invalidateView()
        }
    }

    fun commitCrop() {
        // If the fit reports an adjustment, its scale and translation go to cropTrans; otherwise
        // cropTrans is reset. A redraw follows in both cases.
        val adjust = delegate.fitToView(cropRect, this)
        if (adjust.isAdjusted()) {
            view.cropTrans.transform(adjust.scale, adjust.translateX, adjust.translateY)
        } else {
            view.cropTrans.reset()
        }
        invalidateView()
    }

    fun setCropRect(rect: Rect) {
        // The values are copied, and then commitCrop runs so the view transform matches the new
        // frame.
        cropRect.set(rect)
        commitCrop()
    }
}
