/*
 * Shows a bitmap scaled into visibleRect, with the crop frame drawn and handled by cropModel.
 * Touches go to cropModel first, and those it does not consume go to cropTouch. cropTrans keeps
 * visibleRect within bounds after changes. prepare must run before the first layout, because
 * onSizeChanged reads the lateinit bitmap. Mirror and rotate replace the bitmap but keep the one
 * passed to prepare, so reset can restore it.
 */
package com.prilanor.android.view.common.editcrop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.prilanor.android.view.common.editcrop.model.CropModel

internal class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * This is the caller's instance from prepare, so aspect() writes into that object.
     */
    private var attr = CropAttr()
    private val viewRect = Rect()
    /**
     * Bitmap pixel bounds, anchored at 0,0.
     */
    private val bitmapRect = Rect()
    /**
     * Where the bitmap is drawn in view coordinates. It is shared with cropTrans and mapped back
     * to bitmap pixels by cropModel.
     */
    private val visibleRect = RectF()
    private val bitmapPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
    }
    private lateinit var bitmap: Bitmap

    internal val cropModel = CropModel(this)

    private val cropTouch = CropTouch(this)

    internal val cropTrans = CropTrans(this)

    private var isHorizontalMirror = false
    private var isVerticalMirror = false
    private lateinit var recordAttr: CropAttr
    private lateinit var recordBitmap: Bitmap
    private lateinit var lastMirror: CropAttr.Mirror
    private lateinit var lastRotate: CropAttr.Rotate

    /**
     * visibleRect must be fitted before cropTrans and cropModel receive the rects.
     */
    private fun calculateRect(w: Int, h: Int) {
        viewRect.set(0, 0, w, h) // 所有环节，都这个ViewRect为基础坐标系
        val width = bitmap.width
        bitmapRect.set(0, 0, width, bitmap.height) // bitmap顶点为基础坐标系
        CropUtil.fitVisibleRect(viewRect, bitmapRect, visibleRect) // 这就是初显示的视图大小
        cropTrans.setRects(viewRect, visibleRect)  // 初始化TransRect
        cropModel.configure(bitmapRect, viewRect, attr)
    }

    /**
     * An aspect of 0 means free cropping. Going from free to free is ignored. Going from fixed to
     * free only clears the flag and keeps the old aspect value. Any fixed value refreshes the crop
     * frame and pulls the image back into bounds.
     */
    fun aspect(aspect: Float) {
        val stableAspect = attr.stableAspect
        val newStableAspect = aspect != 0f
        if (!stableAspect && !newStableAspect){
            // 无效设置，忽略
            return
        }
        attr.stableAspect = aspect != 0f
        if (attr.stableAspect) attr.aspect = aspect
        if (stableAspect && !attr.stableAspect) return
        cropModel.refreshCrop()
        cropTrans.adjustToBounds()
        invalidate()
    }

    override fun computeScroll() {
        super.computeScroll()
        cropTouch.computeScroll()
    }

    /**
     * 获取相对于图片位图大小（宽高）的切片范围，默认为图片边界
     */
    fun getCropRectInBitmap(): Rect {
        return  cropModel.mapVisibleRect(visibleRect)
    }

    /**
     * Holds the rotation accumulated since prepare.
     */
    val rotate: CropAttr.Rotate
        get() = lastRotate

    fun isHorizontalMirror() = isHorizontalMirror

    fun isVerticalMirror() = isVerticalMirror

    /**
     * The flag for the chosen axis toggles, so mirroring twice restores both image and flag.
     * visibleRect is kept because a flip leaves the size unchanged. The replaced bitmap is
     * recycled unless it is the one from prepare.
     */
    fun mirror(mirror: CropAttr.Mirror) {
        if (CropAttr.Mirror.Horizontal == mirror) isHorizontalMirror = isHorizontalMirror.not()
        if (CropAttr.Mirror.Vertical == mirror) isVerticalMirror = isVerticalMirror.not()
        lastMirror = mirror
        val lastB  = bitmap
        bitmap = CropUtil.mirrorBitmap(lastB, lastMirror)
        if (lastB != recordBitmap){
            lastB.recycle()
        }
        invalidate()
    }

    /**
     * The crop overlay is drawn after the bitmap so it stays on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawBitmap(bitmap, bitmapRect, visibleRect, bitmapPaint)
        cropModel.draw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateRect(w, h)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!cropModel.onTouchEvent(event)){
            cropTouch.onTouchEvent(event)
        }
        return true
    }

    /**
     * 在Crop环境布置之前，必须调用的方法。
     */
    fun prepare(bitmap: Bitmap, attr: CropAttr) {
        // Mirror flags reset to false. A copy of attr is recorded so that later changes made
        // through aspect() do not alter what reset restores.
        lastMirror = attr.mirror
        lastRotate = attr.rotate
        this.bitmap = bitmap
        this.attr = attr
        this.isHorizontalMirror = false
        this.isVerticalMirror = false
        recordAttr = attr.copy()
        recordBitmap = bitmap
    }

    /**
     * 重设到最原始的切片视图布局
     */
    fun reset() {
        prepare(recordBitmap, recordAttr)
        // 由于这不是初始化，所以需要更新切片空间布局，而且是异步
        post {
            calculateRect(measuredWidth, measuredHeight)
            invalidate()
        }
    }

    fun rotate(rotate: CropAttr.Rotate) {
        // A zero step changes nothing, so no bitmap is created.
        if (CropAttr.Rotate.DEGREES_0 == rotate) return
        // The when blocks cover exactly four Rotate values, so ordinals 3 and 2 give 5 % 4 = 1.
        val index = (lastRotate.ordinal + rotate.ordinal) % CropAttr.Rotate.values().size
        lastRotate = CropAttr.Rotate.values()[index]
        val lastB  = bitmap
        // Only the new step is applied, because the current bitmap already carries earlier
        // rotations.
        bitmap = CropUtil.rotateBitmap(lastB, rotate)
        if (lastB != recordBitmap){
            lastB.recycle()
        }

        // 重新布置bitmapRect，和View空间的ViewRect无关
        bitmapRect.set(0, 0, bitmap.width, bitmap.height)

        // 由于是原处旋转，所以需要考虑旋转中心，以及visibleRect的中心位置应处在剪切框中位置
        val cropRect = cropModel.cropRect
        // The crop frame's center is the pivot, so the image turns in place under the frame.
        // Rect.centerX is an int, so a half pixel is dropped.
        val rotateCenterX = cropRect.centerX().toFloat()
        val rotateCenterY = cropRect.centerY().toFloat()
        CropUtil.rotateVisibleRect(visibleRect, rotateCenterX, rotateCenterY, rotate)

        // 旋转后需要回弹到新的剪枝范围之内
        cropTrans.adjustToBounds()
        invalidate()
    }

    /**
     * Scaling is about the origin, so (100,100,200,200) times 2 becomes (200,200,400,400).
     * cropTrans is not asked to adjust.
     */
    fun scale(scale: Float) {
        val matrix = Matrix()
        matrix.setScale(scale, scale)
        matrix.mapRect(visibleRect)
        invalidate()
    }
    /**
     * 修改剪枝框并更新到View
     * @param cropRect 需要相对于bitmap的范围，如bitmap的宽高为100 * 100, 需要剪切的范围为10，10，80，80。那么cropRect 为10,10,90,90
     */
    fun update(cropRect: Rect) {
        // Crop edges become fractions of the bitmap size and are then applied to visibleRect. For
        // a 100x100 bitmap, a visibleRect of (0,200,1080,1280) and a crop of (10,10,90,90), fl is
        // 0.1 and fw is 0.8, giving (108,308,972,1172).
        val fl = cropRect.left.toFloat() / bitmapRect.width()
        val ft = cropRect.top.toFloat() / bitmapRect.height()
        val fw = cropRect.width().toFloat() / bitmapRect.width()
        val fh = cropRect.height().toFloat() / bitmapRect.height()

        val vl: Float = visibleRect.left + visibleRect.width() * fl
        val vt: Float = visibleRect.top + visibleRect.height() * ft
        val vw: Float = visibleRect.width() * fw
        val vh: Float = visibleRect.height() * fh

        val newCrop = RectF(vl, vt, vl + vw, vt + vh)
        val newCropRect = CropUtil.toRect(newCrop)
        cropModel.setCropRect(newCropRect)
    }
}
