/*
 * Computes the crop rectangle's geometry for the crop view: dragging edges and corners with an
 * optional locked aspect ratio, fitting the rectangle to the view, animating it to fill the view,
 * and mapping it back to bitmap coordinates. It also builds the shadow path, the grid lines and
 * the touch handles, and all of these are derived from the current cropRect. setBounds must run
 * first because every other method reads the rects and attributes it stores. tempCropRect is
 * scratch space shared by adjustCropRect, fitToView and the animation frames. The cropRect passed
 * in is owned by the caller and is changed in place.
 */
package com.prilanor.android.view.common.editcrop.model

import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import com.prilanor.android.view.common.editcrop.CropAttr
import com.prilanor.android.view.common.editcrop.CropUtil
import com.prilanor.android.view.common.editcrop.CropView
import java.util.LinkedList

/**
 * [裁剪]模型计算
 *
 */
internal class CropDelegate {
    
    /**
     * Source bitmap bounds. mapToBitmap multiplies by its width and height, then clamps the result
     * to it.
     */
    private lateinit var bitmapRect: Rect
    
    /**裁剪框可以出现的最大范围*/
    private lateinit var viewRect: Rect

    /**裁剪框可触摸范围*/
    private val touchDivisor = 10f
    
    /**
     * Outer rectangle of the shadow in buildShadowPath. Its width also sets the touch handle
     * length in buildTouchLines.
     */
    private val visibleRect = RectF() /** viewRect的float类型*/

    /**
     * Reused by every buildShadowPath call, so no new Path is allocated per call.
     */
    private val cropPath = Path()

    /**
     * Scratch rect. adjustCropRect builds its candidate here. fitToView stores the starting rect
     * here, and each animation frame reads it again, so a write to it during the 200 ms animation
     * changes the remaining frames.
     */
    private val tempCropRect = Rect()

    private lateinit var attr: CropAttr
    
    /**
     * Must be called before any other method: bitmapRect, viewRect and attr are lateinit, and
     * visibleRect stays empty until this runs. The two Rect arguments are kept by reference.
     */
    fun setBounds(view: CropView, bitmapRect: Rect, viewRect: Rect, attr: CropAttr) {
        this.bitmapRect = bitmapRect
        this.viewRect = viewRect
        visibleRect.set(this@CropDelegate.viewRect)
        this.attr = attr
    }

    /**
     * 依据[cropRect]触发的[position],调整[cropRect]属性值。
     *
     * @return 调整是否成功
     */
    fun adjustCropRect(cropRect: Rect, dx: Int, dy: Int, position: CropLine.Position): Boolean {
        // Both deltas first go through roundUpToEven. For every position, left carries the
        // horizontal delta and vertical the vertical one.
        var left = CropUtil.instance.roundUpToEven(dx)
        var vertical = CropUtil.instance.roundUpToEven(dy)
        tempCropRect.set(cropRect)

        // A 1000x800 viewRect gives a minimum crop of 100x80 and a maximum of 1000x800.
        val minW = (viewRect.width() / touchDivisor).toInt()
        val minH = (viewRect.height() / touchDivisor).toInt()
        val maxW = viewRect.width()
        val maxH = viewRect.height()

        val stable = attr.stableAspect
        val aspect = attr.aspect
        when (position) {
            CropLine.Position.LINE_TOP_MID -> {
                // A locked ratio narrows the width by vertical*aspect, split between the two
                // sides. For example, vertical 10 with aspect 1.5 gives widthOffset 15, so top
                // +10, left +7 and right -7, because integer halving drops the remainder.
                val widthOffset = if (stable) (vertical * aspect).toInt() else 0
                tempCropRect.top += vertical
                tempCropRect.left += widthOffset / 2
                tempCropRect.right -= widthOffset / 2
            }
            CropLine.Position.LINE_BOTTOM_MID -> {
                // Negated because a downward (positive) drag of the bottom edge enlarges the rect,
                // so the sides must move outward.
                val widthOffset = if (stable) -(vertical * aspect).toInt() else 0
                tempCropRect.left += widthOffset / 2
                tempCropRect.right -= widthOffset / 2
                tempCropRect.bottom += vertical
            }
            CropLine.Position.LINE_LEFT_MID -> {
                // Height follows the horizontal drag through division by aspect. For example, left
                // 20 with aspect 2 gives heightOffset 10, so top +5 and bottom -5.
                val heightOffset = if (stable) (left / aspect).toInt() else 0
                tempCropRect.top += heightOffset / 2
                tempCropRect.bottom -= heightOffset / 2
                tempCropRect.left += left
            }
            CropLine.Position.LINE_RIGHT_MID -> {
                val heightOffset = if (stable) -(left / aspect).toInt() else 0
                tempCropRect.top += heightOffset / 2
                tempCropRect.bottom -= heightOffset / 2
                tempCropRect.right += left
            }
            CropLine.Position.CORNER_TOP_LEFT -> {
                // With a locked ratio, the corner's vertical move is derived from dx alone and dy
                // is ignored. For example, left -20 with aspect 2 moves left by -20 and top by
                // -10.
                vertical = if (stable) (left / aspect).toInt() else vertical
                tempCropRect.left += left
                tempCropRect.top += vertical
            }
            CropLine.Position.CORNER_TOP_RIGHT -> {
                // Top is moved by subtraction here, so the unlocked case negates dy to make top
                // follow the finger. Locked, a drag of 20 to the right with aspect 2 raises top by
                // 10, so the rect grows up and to the right.
                vertical = if (stable) (left / aspect).toInt() else -vertical
                tempCropRect.right += left
                tempCropRect.top -= vertical
            }
            CropLine.Position.CORNER_BOTTOM_LEFT -> {
                // Bottom is moved by subtraction, so the unlocked case negates dy. Locked, dx -20
                // with aspect 2 gives vertical -10, so bottom moves +10 and the rect grows down
                // and to the left.
                vertical = if (stable) (left / aspect).toInt() else -vertical
                tempCropRect.left += left
                tempCropRect.bottom -= vertical
            }
            CropLine.Position.CORNER_BOTTOM_RIGHT -> {
                // Locked, dx 20 with aspect 2 moves right by 20 and bottom by 10.
                vertical = if (stable) (left / aspect).toInt() else vertical
                tempCropRect.right += left
                tempCropRect.bottom += vertical
            }
            else -> {
            }
        }
        // Size and containment in viewRect are checked here. When the check fails the whole drag is
        // rejected and cropRect keeps its previous value.
        val result = !(tempCropRect.width() < minW || tempCropRect.height() < minH || tempCropRect.width() > maxW || tempCropRect.height() > maxH || !viewRect.contains(tempCropRect))
        // For NONE, tempCropRect still equals cropRect, so the call only reports whether the
        // current rect passes the check.
        if (result) {
            cropRect.set(tempCropRect)
        }
        return result
    }

    /**
     * 映射到原图
     */
    fun mapToBitmap(visible: RectF, cropRect: Rect): Rect {
        // Position of the crop relative to the visible image. With visible at (100,50) and a crop
        // at left 300, top 150, the offset is (200,100).
        val offsetX = cropRect.left - visible.left
        val offsetY = cropRect.top - visible.top
        val bmpRect = RectF(offsetX, offsetY, offsetX + cropRect.width(), offsetY + cropRect.height())
        
        // The rect returned by unscaleRect is then multiplied by bitmapRect's width and height.
        CropUtil.instance.unscaleRect(bmpRect, visible.width(), visible.height())
        
        bmpRect.left = bmpRect.left * bitmapRect.width()
        bmpRect.right = bmpRect.right * bitmapRect.width()
        bmpRect.top = bmpRect.top * bitmapRect.height()
        bmpRect.bottom = bmpRect.bottom * bitmapRect.height()
        
        // Each edge is clamped separately, so the edges handed to toRect stay within bitmapRect.
        if (bmpRect.left < bitmapRect.left) bmpRect.left = bitmapRect.left.toFloat()
        if (bmpRect.top < bitmapRect.top) bmpRect.top = bitmapRect.top.toFloat()
        if (bmpRect.right > bitmapRect.right) bmpRect.right = bitmapRect.right.toFloat()
        if (bmpRect.bottom > bitmapRect.bottom) bmpRect.bottom = bitmapRect.bottom.toFloat()
        
        return CropUtil.instance.toRect(bmpRect)
    }

    /**
     * 构建阴影快
     */
    fun buildShadowPath(cropRect: Rect, shadowPath: Path) {
        // The shadow is visibleRect with the crop rect cut out by DIFFERENCE, which leaves only
        // the region outside the crop.
        shadowPath.reset()
        shadowPath.addRect(visibleRect, Path.Direction.CW)
        
        cropPath.reset()
        cropPath.addRect(CropUtil.instance.toRectF(cropRect), Path.Direction.CW)
        
        shadowPath.op(cropPath, Path.Op.DIFFERENCE)
    }

    /**
     * 适配尺寸
     */
    fun fitCropRect(cropRect: Rect) {
        val width: Int
        val height: Int
        // Picks the largest rect with attr.aspect whose wider side matches viewRect: a square uses
        // the shorter view side, a wide aspect uses the full width and a tall aspect uses the full
        // height.
        if (attr.aspect == 1f) {
            width = minOf(viewRect.width(), viewRect.height())
            height = width
        } else if (attr.aspect > 1f) {
            width = viewRect.width()
            height = (width / attr.aspect).toInt()
        } else if (attr.aspect < 1f) {
            height = viewRect.height()
            width = (height * attr.aspect).toInt()
        } else {
            width = 0
            height = 0
        }
        // The rescale corrects a chosen side that overflows. For example, viewRect 1000x800 with
        // aspect 1.1 first gives 1000x909; scaleH is about 0.88, so the result is about 880x800.
        // Aspect 1.5 gives scale 1 and a 1000x666 rect, which is then centered.
        val scaleW = viewRect.width() / width.toFloat()
        val scaleH = viewRect.height() / height.toFloat()
        val scale = minOf(scaleW, scaleH)
        cropRect.set(0, 0, (width * scale).toInt(), (height * scale).toInt())
        
        CropUtil.instance.centerRect(viewRect, cropRect)
    }

    /**
     * 适配[屏幕]范围
     *
     */
    fun fitToView(cropRect: Rect, cropModel: CropModel): CropAdjust {
        // Animates only when the crop is smaller than viewRect on both axes. Otherwise it returns
        // CropAdjust(false, -1, -1, 1f) and starts nothing.
        val widthOver = cropRect.width() < viewRect.width()
        val heightOver = cropRect.height() < viewRect.height()
        if (!widthOver || !heightOver) return CropAdjust(false, -1, -1, 1f)
        // A uniform factor that brings the tighter axis to the view size. For example, 500x300
        // inside 1000x800 gives min(2, 2.67) = 2.
        val scale = minOf(
            viewRect.width().toFloat() / cropRect.width(),
            viewRect.height().toFloat() / cropRect.height()
        )
        tempCropRect.set(cropRect)
        val pivotX = tempCropRect.centerX().toFloat()
        val pivotY = tempCropRect.centerY().toFloat()
        val cur = RectF(tempCropRect)
        val m = Matrix()
        m.setScale(scale, scale, pivotX, pivotY)
        m.mapRect(cur)
        // Moves the crop center to the viewRect center. The shift is applied in proportion to
        // animation progress.
        val dx = viewRect.centerX().toFloat() - pivotX
        val dy = viewRect.centerY().toFloat() - pivotY
        // start() returns at once and cropRect changes on later frames. The caller gets the target
        // pivot and scale right away.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.addUpdateListener(AdjustUpdateListener(
            scale,
            dx,
            dy,
            cur,
            this@CropDelegate,
            m,
            pivotX, pivotY,
            cropRect,
            cropModel,
        ))
        animator.duration = 200L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
        return CropAdjust(true, pivotX.toInt(), pivotY.toInt(), scale)
    }

    /**
     * 创建网格线
     *
     */
    fun createGridLines(cropRect: Rect, cropModel: CropModel): LinkedList<CropLine> {
        // Lines for i = 0, 1 and 2 sit on the left or top edge and at one and two thirds. No line
        // is placed on the right or bottom edge.
        val xInterval = cropRect.width() / 3f
        val yInterval = cropRect.height() / 3f
        val left = cropRect.left.toFloat()
        val top = cropRect.top.toFloat()
        val right = cropRect.right.toFloat()
        val bottom = cropRect.bottom.toFloat()
        val lines = LinkedList<CropLine>()
        for (i in 0 until 3) {
            val x = left + i * xInterval
            lines.add(CropLine(cropModel, PointF(x, top), PointF(x, bottom)))
        }
        for (i in 0 until 3) {
            val y = top + i * yInterval
            lines.add(CropLine(cropModel, PointF(left, y), PointF(right, y)))
        }
        return lines
    }

    /**
     * 构建触摸范围，即可拖拽线
     */
    fun buildTouchLines(cropRect: Rect, cropModel: CropModel, touchLines: LinkedList<CropLine>) {
        // The handle length is a tenth of the visible width. A width of 1000 gives 100, so each
        // mid-edge handle extends 50 either side of the edge center and each corner gets two arms
        // 100 long.
        val lineLen = visibleRect.width() / touchDivisor
        val centerX = cropRect.centerX().toFloat()
        val centerY = cropRect.centerY().toFloat()
        val start = centerX - lineLen / 2
        val stop = centerX + lineLen / 2
        val startY = centerY - lineLen / 2
        val stopY = centerY + lineLen / 2
        val left = cropRect.left.toFloat()
        val top = cropRect.top.toFloat()
        val right = cropRect.right.toFloat()
        val bottom = cropRect.bottom.toFloat()
        // right2 and bottom2 (right minus lineLen) are x coordinates that end the horizontal
        // corner arms. top2 and bottom3 are y coordinates that end the vertical arms.
        val right2 = left + lineLen
        val bottom2 = right - lineLen
        val top2 = top + lineLen
        val bottom3 = bottom - lineLen
        // The caller's list is cleared and refilled with 12 handles. Each handle's hit area is a
        // square as wide as the handle is long.
        touchLines.clear()
        val lineTopLeft = CropLine(cropModel, PointF(start, top), PointF(stop, top), CropLine.Position.LINE_TOP_MID)
        val lineBottomRight = CropLine(cropModel, PointF(start, bottom), PointF(stop, bottom), CropLine.Position.LINE_BOTTOM_MID)
        val lineBottomLeft = CropLine(cropModel, PointF(left, startY), PointF(left, stopY), CropLine.Position.LINE_LEFT_MID)
        val lineTopRight = CropLine(cropModel, PointF(right, startY), PointF(right, stopY), CropLine.Position.LINE_RIGHT_MID)
        val lineTopLeftVertical = CropLine(cropModel, PointF(left, top), PointF(left, top2), CropLine.Position.CORNER_TOP_LEFT)
        val lineTopLeftHorizontal = CropLine(cropModel, PointF(left, top), PointF(right2, top), CropLine.Position.CORNER_TOP_LEFT)
        val lineTopRightVertical = CropLine(cropModel, PointF(right, top), PointF(right, top2), CropLine.Position.CORNER_TOP_RIGHT)
        val lineTopRightHorizontal = CropLine(cropModel, PointF(right, top), PointF(bottom2, top), CropLine.Position.CORNER_TOP_RIGHT)
        val lineBottomLeftVertical = CropLine(cropModel, PointF(left, bottom), PointF(left, bottom3), CropLine.Position.CORNER_BOTTOM_LEFT)
        val lineBottomLeftHorizontal = CropLine(cropModel, PointF(left, bottom), PointF(right2, bottom), CropLine.Position.CORNER_BOTTOM_LEFT)
        val lineBottomRightVertical = CropLine(cropModel, PointF(right, bottom), PointF(right, bottom3), CropLine.Position.CORNER_BOTTOM_RIGHT)
        val lineBottomRightHorizontal = CropLine(cropModel, PointF(right, bottom), PointF(bottom2, bottom), CropLine.Position.CORNER_BOTTOM_RIGHT)
        touchLines.add(lineTopLeft)
        touchLines.add(lineBottomRight)
        touchLines.add(lineBottomLeft)
        touchLines.add(lineTopRight)
        touchLines.add(lineTopLeftHorizontal)
        touchLines.add(lineTopLeftVertical)
        touchLines.add(lineTopRightHorizontal)
        touchLines.add(lineTopRightVertical)
        touchLines.add(lineBottomLeftVertical)
        touchLines.add(lineBottomLeftHorizontal)
        touchLines.add(lineBottomRightVertical)
        touchLines.add(lineBottomRightHorizontal)
    }
    private fun applyAdjustFrame(
        scale: Float,
        dx: Float,
        dy: Float,
        adjustRectF: RectF,
        delegate: CropDelegate,
        matrix: Matrix,
        px: Float,
        py: Float,
        cropRect: Rect,
        view: CropModel,
        animator: ValueAnimator,
    ) {
        // s runs from 1 to scale. For example, at progress 0.5 with scale 2, the starting rect is
        // scaled 1.5x about the pivot and shifted by half of dx and dy.
        val progress = animator.animatedValue as Float
        val s = 1f + (scale - 1f) * progress
        // Each frame starts again from tempCropRect, so scaling does not build up across frames.
        adjustRectF.set(delegate.tempCropRect)
        matrix.reset()
        matrix.setScale(s, s, px, py)
        matrix.mapRect(adjustRectF)
        adjustRectF.offset(dx * progress, dy * progress)
        // The edges are truncated into the caller's cropRect, so the model holds the new bounds
        // before invalidateView redraws.
        cropRect.left = adjustRectF.left.toInt()
        cropRect.top = adjustRectF.top.toInt()
        cropRect.right = adjustRectF.right.toInt()
        cropRect.bottom = adjustRectF.bottom.toInt()
        view.invalidateView()
    }

    /**
     * Holds the values fitToView computed for one animation and passes each tick on to
     * applyAdjustFrame.
     */
    private class AdjustUpdateListener(
        private val scale: Float,
        private val dx: Float,
        private val dy: Float,
        private val adjustRectF: RectF,
        private val delegate: CropDelegate,
        private val matrix: Matrix,
        private val px: Float,
        private val py: Float,
        private val cropRect: Rect,
        private val view: CropModel,
    ) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            delegate.applyAdjustFrame(
                scale,
                dx,
                dy,
                adjustRectF,
                delegate,
                matrix,
                px, py,
                cropRect,
                view,
                animator,
            )
        }
    }

}
