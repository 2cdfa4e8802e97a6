/*
 * Displays a bitmap scaled to fit inside the padded view and lets the user drag a crop frame over
 * it, then cuts that region from the full-size bitmap. Layout runs from onSizeChanged or
 * setBitmap: calculateBitmapRect places the image, calculateCropAreaRect places a default frame,
 * and calculateAnchor puts the two corner handles on it. A press picks a touch mode, and each move
 * feeds its delta to the move or resize method, which edits cropAreaRect in view coordinates. crop
 * maps that frame back to bitmap pixels on a background thread and posts the result to the
 * callback.
 */
package com.prilanor.android.view.common.crop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.os.AsyncTask
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.min

class CropImageView: View {
    /**
     * Chosen on press by where the finger lands; with NONE, moves are ignored and no redraw is
     * requested.
     */
    enum class TouchMode{
        NONE,
        RESIZE_LEFT_TOP,
        RESIZE_RIGHT_BOTTOM,
        MOVING_CROP
    }

    private var bitmap: Bitmap? = null
    private var gesturePointRadius: Float = 0f
    private var maxHeight: Int = 0
    private var maxWidth: Int = 0
    private var cropRatio: Float = 1f

    private val bitmapPaint: Paint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
    }

    private val cropAreaPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.parseColor("#80EEEEEE")
    }

    private val cropStrokePaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = resources.displayMetrics.run { density }
        color = Color.parseColor("#EEEEEE")
    }

    private val gesturePointPaint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = Color.YELLOW
    }

    /**
     * Where the bitmap is drawn, in view coordinates; the frame limits and the pixel mapping in
     * crop both depend on it.
     */
    private val bitmapRect = Rect()
    private val drawRect = Rect()

    /**
     * Crop frame in view coordinates, held within bitmapRect by the move and resize checks.
     */
    private val cropAreaRect = Rect()
    /**
     * Stays at Int.MAX_VALUE until a bitmap has been laid out, so no resize passes before then;
     * afterwards it equals the handle diameter.
     */
    private var minCropLength = Int.MAX_VALUE

    private val viewRect = Rect()
    private val leftTopPointRect = Rect()
    private val rightBottomPointRect = Rect()

    private var touchMode = TouchMode.NONE
    /**
     * Updated after every move, so each move event carries only the motion since the previous
     * event.
     */
    private var lastTouchPoint = Point()

    constructor(context: Context): this(context, null)

    constructor(context: Context, attributeSet: AttributeSet?): this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int): super(context, attributeSet, defStyle)

    /**
     * Builds square hit boxes, each side twice the radius, centred on the top-left and
     * bottom-right corners. The drawn circles use their centres, so this must rerun after every
     * change to cropAreaRect.
     */
    private fun calculateAnchor() {
        leftTopPointRect.set(
            (cropAreaRect.left - gesturePointRadius).toInt(),
            (cropAreaRect.top - gesturePointRadius).toInt(),
            (cropAreaRect.left + gesturePointRadius).toInt(),
            (cropAreaRect.top + gesturePointRadius).toInt()
        )

        rightBottomPointRect.set(
            (cropAreaRect.right - gesturePointRadius).toInt(),
            (cropAreaRect.bottom - gesturePointRadius).toInt(),
            (cropAreaRect.right + gesturePointRadius).toInt(),
            (cropAreaRect.bottom + gesturePointRadius).toInt()
        )
    }

    /**
     * Fits the bitmap inside the padded area and centres it. Example: a 1000x800 view without
     * padding and a 2000x1000 bitmap give scale min(0.5, 0.8) = 0.5, a 1000x500 image and
     * bitmapRect (0, 150, 1000, 650).
     */
    private fun calculateBitmapRect() {
        bitmap?.also { bmp ->
            val realWidth = maxWidth - paddingLeft - paddingRight
            val realHeight = maxHeight - paddingTop - paddingBottom
            val drawScale = min(
                realWidth.toFloat() / bmp.width,
                realHeight.toFloat() / bmp.height
            )
            val drawWidth = bmp.width * drawScale
            val drawHeight = bmp.height * drawScale
            val markX
                    = paddingLeft + (realWidth - drawWidth) / 2f
            val markY
                    = paddingTop + (realHeight - drawHeight) / 2f

            bitmapRect.set(
                markX.toInt(),
                markY.toInt(),
                (drawWidth + markX).toInt(),
                (drawHeight + markY).toInt()
            )
            // The handle diameter is the shortest side the frame may shrink to; with radius 40
            // that is 80.
            minCropLength = (gesturePointRadius * 2).toInt()
        }
    }

    /**
     * Makes the largest frame of cropRatio (width over height) that fits bitmapRect, centres it,
     * then shrinks it. With bitmapRect 1000x500 and ratio 1: cropWidth 500, cropHeight 500 and
     * scale 1 give (250, 150, 750, 650). With ratio 2 the height is 250, and scale 2 fills the
     * whole 1000x500.
     */
    private fun calculateCropAreaRect() {
        val realWidth = bitmapRect.width()
        val realHeigh = bitmapRect.height()

        val cropWidth = min(realWidth, realHeigh).toFloat()
        val cropHeight = (cropWidth / cropRatio).toInt().toFloat()
        val scale = min(realWidth / cropWidth, realHeigh / cropHeight)
        val realCropWidth = (cropWidth * scale).toInt()
        val realCropHeight = (cropHeight * scale).toInt()

        val markX = bitmapRect.left + (realWidth - realCropWidth) / 2f
        val markY = bitmapRect.top + (realHeigh - realCropHeight) / 2f

        cropAreaRect.set(
            markX.toInt(),
            markY.toInt(),
            (realCropWidth + markX).toInt(),
            (realCropHeight + markY).toInt()
        )

        // Shrinks the frame about its centre so it starts clear of the image edges. With width 500
        // and radius 40 the scale is 1 - 80/540 ≈ 0.852, turning (250, 150, 750, 650) into about
        // (287, 187, 713, 613).
        val matrixScale = 1f - (gesturePointRadius * 2) / (cropAreaRect.width() + gesturePointRadius)

        val matrix = Matrix()
        matrix.setScale(
            matrixScale,
            matrixScale,
            cropAreaRect.centerX().toFloat(),
            cropAreaRect.centerY().toFloat()
        )
        val scaledCropAreaRect = RectF(cropAreaRect)
        matrix.mapRect(scaledCropAreaRect)

        cropAreaRect.set(
            scaledCropAreaRect.left.toInt(),
            scaledCropAreaRect.top.toInt(),
            scaledCropAreaRect.right.toInt(),
            scaledCropAreaRect.bottom.toInt()
        )

        calculateAnchor()
    }

    private fun drawContent(canvas: Canvas) {
        bitmap?.also { bmp ->
            drawRect.set(0, 0, bmp.width, bmp.height)
            // The source is the whole bitmap, scaled into bitmapRect.
            canvas.drawBitmap(bmp, drawRect, bitmapRect, bitmapPaint)
        }
    }

    private fun drawCropArea(canvas: Canvas) {
        // Fill first, then the outline over the same rectangle; the handles are drawn last so they
        // sit on top.
        canvas.drawRect(cropAreaRect, cropAreaPaint)
        canvas.drawRect(cropAreaRect, cropStrokePaint)

        canvas.drawCircle(
            leftTopPointRect.centerX().toFloat(),
            leftTopPointRect.centerY().toFloat(),
            gesturePointRadius,
            gesturePointPaint
        )

        canvas.drawCircle(
            rightBottomPointRect.centerX().toFloat(),
            rightBottomPointRect.centerY().toFloat(),
            gesturePointRadius,
            gesturePointPaint
        )
    }

    /**
     * Moves the whole frame by the drag delta. Each axis is checked on its own and must keep both
     * edges strictly inside bitmapRect, so a drag into the left edge still slides vertically.
     * Example: with bitmapRect.left 0, a frame left of 5 and deltaX -10 give -5, so the horizontal
     * shift is dropped.
     */
    private fun updateCropArea(deltaX: Int, deltaY: Int) {
        val left = cropAreaRect.left
        val top = cropAreaRect.top
        val right = cropAreaRect.right
        val bottom = cropAreaRect.bottom

        val deltaLeft = left + deltaX
        val deltaTop = top + deltaY
        val deltaRight = right + deltaX
        val deltaBottom = bottom + deltaY

        val deltaLeftValid = deltaLeft > bitmapRect.left
        val deltaRightValid = deltaRight < bitmapRect.right
        val deltaTopValid = deltaTop > bitmapRect.top
        val deltaBottomValid = deltaBottom < bitmapRect.bottom

        cropAreaRect.set(
            if (deltaLeftValid && deltaRightValid) deltaLeft else left,
            if (deltaTopValid && deltaBottomValid) deltaTop else top,
            if (deltaLeftValid && deltaRightValid) deltaRight else right,
            if (deltaTopValid && deltaBottomValid) deltaBottom else bottom,
        )

        calculateAnchor()
    }

    /**
     * Drags the top-left corner while keeping the ratio. The larger of the two deltas moves left,
     * and top moves by that amount divided by cropRatio. With ratio 2, deltas (20, 5) move left by
     * 20 and top by 10. The step is dropped whole if it would pass the image's left or top edge or
     * leave a side shorter than minCropLength.
     */
    private fun updateLeftTopPoint(deltaX: Int, deltaY: Int) {
        val left = cropAreaRect.left
        val top = cropAreaRect.top
        val right = cropAreaRect.right
        val bottom = cropAreaRect.bottom

        // 以位移较大的方向为准，纵向按裁切比例换算
        val offset = if (abs(deltaX) >= abs(deltaY)) deltaX else deltaY
        val newLeft = left + offset
        val newTop = top + (offset / cropRatio).toInt()
        if (bitmapRect.left <= newLeft &&
            bitmapRect.top <= newTop &&
            right - newLeft >= minCropLength &&
            bottom - newTop >= minCropLength
        ) {
            cropAreaRect.left = newLeft
            cropAreaRect.top = newTop

            calculateAnchor()
        }
    }

    /**
     * Works like updateLeftTopPoint, for the bottom-right corner, bounded by the image's right and
     * bottom edges.
     */
    private fun updateRightBottomPoint(deltaX: Int, deltaY: Int) {
        val left = cropAreaRect.left
        val top = cropAreaRect.top
        val right = cropAreaRect.right
        val bottom = cropAreaRect.bottom

        // 以位移较大的方向为准，纵向按裁切比例换算
        val offset = if (abs(deltaX) >= abs(deltaY)) deltaX else deltaY
        val newRight = right + offset
        val newBottom = bottom + (offset / cropRatio).toInt()
        if (newRight <= bitmapRect.right &&
            newBottom <= bitmapRect.bottom &&
            newRight - left >= minCropLength &&
            newBottom - top >= minCropLength
        ) {
            cropAreaRect.right = newRight
            cropAreaRect.bottom = newBottom

            calculateAnchor()
        }
    }

    /**
     * Layout is deferred with post; if the view has no width yet, onSizeChanged does it later.
     * Either path resets the frame to its default.
     */
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
        post {
            if (maxWidth > 0 && maxHeight >= 0) {
                calculateBitmapRect()
                calculateCropAreaRect()
                postInvalidate()
            }
        }
    }

    /**
     * Only stored; it takes effect the next time the frame is rebuilt by setBitmap or a size
     * change, so call it before setBitmap.
     */
    fun setCropRatio(ratio: Float) {
        cropRatio = ratio
    }

    fun crop(callback: OnImageCropCallback) {
        // The rects are copied on the calling thread so later drags cannot change them mid-crop.
        // If no bitmap is set when the task runs, the callback is never called.
        val bitmapRectSnapshot = Rect(bitmapRect)
        val cropRectSnapshot = Rect(cropAreaRect)
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            bitmap?.also { bmp ->
                // 将裁切框从显示坐标映射到原图坐标后裁切
                val realWidth = bitmapRectSnapshot.width()
                val realHeight = bitmapRectSnapshot.height()
                val croppedBmpWidth = bmp.width
                val croppedBmpHeight = bmp.height
                // Bitmap pixels per view pixel. With a 2000x1000 bitmap in a 1000x500 bitmapRect
                // at top 150, both ratios are 2, and frame (287, 187, 713, 613) becomes x 574, y
                // 74, size 852x852.
                val xRatio = croppedBmpWidth.toFloat() / realWidth
                val yRatio = croppedBmpHeight.toFloat() / realHeight
                val croppedBitmap = Bitmap.createBitmap(
                    bmp,
                    ((cropRectSnapshot.left - bitmapRectSnapshot.left) * xRatio).toInt(),
                    ((cropRectSnapshot.top - bitmapRectSnapshot.top) * yRatio).toInt(),
                    (cropRectSnapshot.width() * xRatio).toInt(),
                    (cropRectSnapshot.height() * yRatio).toInt(),
                    Matrix(),
                    true
                )

                // Delivered back on the main thread through the view's message queue.
                post { callback.onCropped(croppedBitmap) }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas?.also { canvas_ ->
            drawContent(canvas_)
            drawCropArea(canvas_)
        }
    }

    /**
     * The radius is a twentieth of the smaller side, e.g. 40 for 1000x800. Recomputing the layout
     * here also resets any frame the user had set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maxWidth = w
        maxHeight = h
        viewRect.set(paddingLeft, paddingRight, maxWidth - paddingRight, maxHeight - paddingBottom)
        gesturePointRadius = min(maxWidth, maxHeight) / 20f
        if (bitmap != null && maxWidth > 0) {
            calculateBitmapRect()
            calculateCropAreaRect()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        event?.also { event_ ->
            when(event_.action) {
                MotionEvent.ACTION_DOWN -> {
                    val touchX = event_.x.toInt()
                    val touchY = event_.y.toInt()

                    // Handles are tested before the frame body because their boxes overlap its
                    // corners; a press outside all three leaves the mode at NONE.
                    touchMode = when {
                        leftTopPointRect.contains(touchX, touchY) -> TouchMode.RESIZE_LEFT_TOP
                        rightBottomPointRect.contains(touchX, touchY) -> TouchMode.RESIZE_RIGHT_BOTTOM
                        cropAreaRect.contains(touchX, touchY) -> TouchMode.MOVING_CROP
                        else -> TouchMode.NONE
                    }

                    lastTouchPoint.set(touchX, touchY)
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event_.x.toInt()
                    val y = event_.y.toInt()
                    // Delta from the previous event. lastTouchPoint advances even when a resize
                    // step is rejected, so that motion is lost rather than accumulated.
                    val deltaX = x - lastTouchPoint.x
                    val deltaY = y - lastTouchPoint.y

                    when(touchMode) {
                        TouchMode.RESIZE_LEFT_TOP -> updateLeftTopPoint(deltaX, deltaY)
                        TouchMode.RESIZE_RIGHT_BOTTOM -> updateRightBottomPoint(deltaX, deltaY)
                        TouchMode.MOVING_CROP -> updateCropArea(deltaX, deltaY)
                        else -> Unit
                    }

                    lastTouchPoint.set(x, y)
                }
                MotionEvent.ACTION_CANCEL -> touchMode = TouchMode.NONE
                MotionEvent.ACTION_UP -> touchMode = TouchMode.NONE
            }
        }

        // Redraws only while a gesture mode is active.
        if (touchMode != TouchMode.NONE) {
            invalidate()
        }

        // Consuming every event keeps the following move and up events coming to this view.
        return true
    }

    /**
     * Receives the cropped bitmap on the main thread.
     */
    interface OnImageCropCallback {
        fun onCropped(bitmap: Bitmap)
    }
}
