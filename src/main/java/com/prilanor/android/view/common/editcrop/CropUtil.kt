/*
 * Holds stateless geometry and bitmap helpers for the crop view. fitVisibleRect sizes the
 * displayed image rect to fit the view and centers it. The mirror and rotate helpers return new
 * bitmaps and never recycle their input, and rotateVisibleRect turns a rect about a pivot. The
 * rest convert, center, scale or test Rect and RectF values.
 */
package com.prilanor.android.view.common.editcrop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF

internal object CropUtil {

    /**
     * Odd values move up by one, so 7 becomes 8 and -3 becomes -2.
     */
    internal fun roundUpToEven(value: Int): Int = if (value % 2 != 0) value + 1 else value

    /**
     * When the bitmap lies within the view, the scale is the view's shorter side over the bitmap's
     * longer side, so a 1080x1920 view and a 200x100 bitmap give 5.4 and a 1080x540 rect.
     * Otherwise the smaller of the two side ratios is used, so a 4000x3000 bitmap gives 0.27 and a
     * 1080x810 rect. The rect is then offset to (0, 555).
     */
    internal fun fitVisibleRect(viewRect: Rect, bitmapRect: Rect, visibleRect: RectF) {
        if (isRectInside(viewRect, bitmapRect)) { // bitmap宽高都比View要小
            val maxBitmap = bitmapRect.width().coerceAtLeast(bitmapRect.height())
            val minView = viewRect.width().coerceAtMost(viewRect.height())
            // 计算需要扩大的比例
            val scale = minView.toFloat() / maxBitmap
            visibleRect.set(0f, 0f, bitmapRect.width() * scale, bitmapRect.height() * scale)
        }else { // 根据对应长宽，缩放到一定比例的View
            val targetWidth = viewRect.width()
            val targetHeight = viewRect.height()

            val targetScale =
                (targetWidth.toFloat() / bitmapRect.width()).coerceAtMost(targetHeight.toFloat() / bitmapRect.height())
            visibleRect.set(0f, 0f, targetScale * bitmapRect.width(), targetScale * bitmapRect.height())
        }
        centerRectF(viewRect, visibleRect)
    }

    /**
     * Any value other than Horizontal flips vertically. The flipped temporary copy is drawn into a
     * fresh ARGB_8888 bitmap and then recycled.
     */
    internal fun mirrorBitmap(bitmap: Bitmap, mirror: CropAttr.Mirror): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val matrix = Matrix()
        if (CropAttr.Mirror.Horizontal == mirror) {
            matrix.setScale(-1f, 1f)
        } else { // Vertical
            matrix.setScale(1f, -1f)
        }
        val tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        canvas.drawBitmap(tempBitmap, 0f, 0f, null)
        tempBitmap.recycle()
        return result
    }

    /**
     * Offsets are measured from the origin and src.left/top are ignored, so dst is centered in src
     * only when src starts at 0,0. Integer division drops half pixels.
     */
    internal fun centerRect(src: Rect, dst: Rect) = dst.offsetTo((src.width() - dst.width()) / 2, (src.height() - dst.height()) / 2)

    internal fun centerRectF(src: Rect, dst: RectF) = dst.offsetTo((src.width() - dst.width()) / 2f, (src.height() - dst.height()) / 2f)


    /**
     * Each edge is divided in place, so a scale of 0 turns the edges into infinities.
     */
    internal fun unscaleRect(rectF: RectF, scaleX: Float, scaleY: Float){
        rectF.left /= scaleX
        rectF.right /= scaleX
        rectF.top /= scaleY
        rectF.bottom /= scaleY
    }

    internal fun toRectF(rect: Rect) = RectF(rect.left.toFloat(), rect.top.toFloat(), rect.right.toFloat(), rect.bottom.toFloat())


    /**
     * toInt truncates toward zero, so 10.9 becomes 10 and -0.5 becomes 0.
     */
    internal fun toRect(rectF: RectF) = Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())


    /**
     * The bitmap is rotated about its center. The returned bitmap takes the rotated bounds, so 90
     * and 270 swap width and height.
     */
    internal fun rotateBitmap(bitmap: Bitmap, rotate: CropAttr.Rotate): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val bitmapRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val centerX = bitmapRect.centerX()
        val centerY = bitmapRect.centerY()
        val matrix = Matrix()
        val degree = when (rotate) {
            CropAttr.Rotate.DEGREES_0 -> 0f
            CropAttr.Rotate.DEGREES_90 -> 90f
            CropAttr.Rotate.DEGREES_180 -> 180f
            CropAttr.Rotate.DEGREES_270 -> 270f
        }
        matrix.setRotate(degree, centerX, centerY)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * mapRect replaces the rect with the bounds of its rotated corners. Turning (0,0,100,50) by 90
     * about (50,25) gives (25,-25,75,75).
     */
    internal fun rotateVisibleRect(
        visible: RectF,
        pivotX: Float,
        pivotY: Float,
        rotate: CropAttr.Rotate){
        val degree = when (rotate) {
            CropAttr.Rotate.DEGREES_0 -> 0f
            CropAttr.Rotate.DEGREES_90 -> 90f
            CropAttr.Rotate.DEGREES_180 -> 180f
            CropAttr.Rotate.DEGREES_270 -> 270f
        }
        val matrix = Matrix()
        matrix.setRotate(degree, pivotX, pivotY)
        matrix.mapRect(visible)
    }

    /**
     * Edges are compared inclusively, so equal rects count as inside. A bitmap the same size as
     * the view takes the first branch of fitVisibleRect.
     */
    internal fun isRectInside(src: Rect, dst: Rect) = dst.left >= src.left && dst.right <= src.right && dst.top >= src.top && dst.bottom <= src.bottom

    internal fun isRectFInside(src: RectF, dst: Rect) = dst.left >= src.left && dst.right <= src.right && dst.top >= src.top && dst.bottom <= src.bottom
}
