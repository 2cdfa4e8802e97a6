/*
 * Moves, scales and animates a CropView's visible rect, comparing it with the crop rect from
 * view.cropModel. setRects must run before any other method, since viewRect and visibleRect are
 * lateinit. visibleRect is the RectF handed in and is changed in place, and each change is
 * followed by view.invalidate(). The shared matrix and tempRect are reset on each use.
 * adjustToBounds and animateToCenter run 200 ms ValueAnimators kept in animator so cancelAnimation
 * can stop them, and CropTouch drives the translate, transform and edge checks during gestures.
 */
package com.prilanor.android.view.common.editcrop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import kotlin.math.max

internal class CropTrans(private val view: CropView) {
    /**
     * Reused by applyTransform and by adjustToBounds, including its animation frames, and reset
     * before each use.
     */
    private val matrix = Matrix()
    private val tempRect = RectF()
    private var animator: ValueAnimator? = null
    private lateinit var viewRect: Rect
    private lateinit var visibleRect: RectF

    /**
     * Keeps the given objects themselves, so the caller sees every change made to visibleRect.
     */
    fun setRects(viewRect: Rect, visibleRect: RectF) {
        this.viewRect = viewRect
        this.visibleRect = visibleRect
    }

    /**
     * True whenever CropUtil.isRectFInside(visibleRect, cropRect) returns false.
     */
    fun isOutOfCropArea(): Boolean {
        val cropRect = view.cropModel.getCropRect()
        val isInsideX = CropUtil.instance.isRectFInside(visibleRect, cropRect)
        return !isInsideX
    }

    /**
     * Scales about the pivot, then translates. Example: left 0, right 100, scale 2, pivotX 50 and
     * moveX 10 give left 50 + (0 - 50) * 2 + 10 = -40 and right 160.
     */
    fun applyTransform(scale: Float, pivotX: Float, pivotY: Float,moveX: Float, moveY: Float) {
        matrix.reset()
        matrix.setScale(scale, scale, pivotX, pivotY)
        matrix.postTranslate(moveX, moveY)
        tempRect.set(visibleRect)
        matrix.mapRect(tempRect)
        visibleRect.set(tempRect.left, tempRect.top, tempRect.right, tempRect.bottom)
        view.invalidate()
    }

    /**
     * With move true, as for fling steps, an edge that would cross the crop edge stops on it and
     * the width or height is kept. Example: right 410, dx -30 and crop.right 400 give right 400.
     * Note that dx or dy of 0 takes the left or top branch.
     */
    fun translateVisibleRect(dx: Float, dy: Float, move: Boolean) {
        if (move) {
            val crop = view.cropModel.getCropRect()
            tempRect.set(visibleRect)
            tempRect.offset(dx, dy)
            if (dx < 0) {
                if (tempRect.right <= crop.right) {
                    tempRect.right = crop.right.toFloat()
                    tempRect.left = tempRect.right - visibleRect.width()
                }
            }
            else {
                if (tempRect.left >= crop.left) {
                    tempRect.left = crop.left.toFloat()
                    tempRect.right = tempRect.left + visibleRect.width()
                }
            }
            if (dy < 0) {
                if (tempRect.bottom <= crop.bottom) {
                    tempRect.bottom = crop.bottom.toFloat()
                    tempRect.top = tempRect.bottom - visibleRect.height()
                }
            }
            else {
                if (tempRect.top >= crop.top) {
                    tempRect.top = crop.top.toFloat()
                    tempRect.bottom = tempRect.top + visibleRect.height()
                }
            }
            visibleRect.set(tempRect)
            view.invalidate()
        }
        else {
            // Drags are not clamped; ACTION_UP in CropTouch pulls the rect back afterwards.
            visibleRect.offset(dx, dy)
            view.invalidate()
        }
    }

    /**
     * 取消动画
     */
    fun cancelAnimation() {
        animator?.cancel()
        animator = null
    }

    /**
     * 缩放并平移可见区域，使其铺满裁切框
     */
    fun adjustToBounds() {
        if (!isOutOfCropArea()) {
            return
        }
        val cropRect = view.cropModel.getCropRect()
        val cropWidth = cropRect.width()
        val cropHeight = cropRect.height()
        val pivotX = cropRect.centerX().toFloat()
        val pivotY = cropRect.centerY().toFloat()
        var moveToX = 0f
        var moveToY = 0f
        val toScale: Float
        // Only scales up, by enough that both sides cover the crop rect: visible 200x300 and crop
        // 300x300 give max(1, 1.5, 1) = 1.5.
        if (visibleRect.width() >= cropWidth && visibleRect.height() >= cropHeight) {
            toScale = 1f
        }
        else {
            val widthScale = cropWidth / visibleRect.width()
            val heightScale = cropHeight / visibleRect.height()
            toScale = max(1.0f, max(widthScale, heightScale))
        }
        val finalRect = RectF(visibleRect)
        matrix.reset()
        matrix.setScale(toScale, toScale, pivotX, pivotY)
        matrix.mapRect(finalRect)
        // After scaling about the crop centre, any edge still inside the crop rect is shifted back
        // to the matching crop edge.
        if (finalRect.left > cropRect.left) {
            moveToX += cropRect.left - finalRect.left
        }
        if (finalRect.right < cropRect.right) {
            moveToX += cropRect.right - finalRect.right
        }
        if (finalRect.top > cropRect.top) {
            moveToY += cropRect.top - finalRect.top
        }
        if (finalRect.bottom < cropRect.bottom) {
            moveToY += cropRect.bottom - finalRect.bottom
        }
        // Each frame maps from this snapshot, so changes do not compound from one frame to the
        // next.
        val fromRect = RectF(visibleRect)
        val toRect = RectF()
        animator = ValueAnimator.ofFloat(0.0f, 1.0f).apply {
            addUpdateListener { animation: ValueAnimator ->
                val f = animation.animatedValue as Float
                val moveX = f * moveToX
                val moveY = f * moveToY
                // Scale goes linearly from 1 to the target and the shift from 0 to its full
                // amount, so the last frame lands exactly on finalRect.
                val toScale = 1 + (toScale - 1) * f
                matrix.reset()
                matrix.setScale(toScale, toScale, pivotX, pivotY)
                matrix.postTranslate(moveX, moveY)
                toRect.set(fromRect)
                matrix.mapRect(toRect)
                visibleRect.set(toRect)
                view.invalidate()
            }
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /**
     * 裁切框是否到达最顶
     */
    fun isAtTop(): Boolean {
        val cropRect = view.cropModel.getCropRect()
        // True when the visible top is at or above the crop top, meaning no gap on that side.
        // startFling uses these four checks.
        return visibleRect.top <= cropRect.top
    }

    /**
     * 裁切框是否达到最右
     */
    fun isAtRight(): Boolean {
        val cropRect = view.cropModel.getCropRect()
        return visibleRect.right >= cropRect.right
    }

    /**
     * 裁切框是否达到最左
     */
    fun isAtLeft(): Boolean {
        val cropRect = view.cropModel.getCropRect()
        return visibleRect.left <= cropRect.left
    }

    /**
     * 裁切框是否到达最底
     */
    fun isAtBottom(): Boolean {
        val cropRect = view.cropModel.getCropRect()
        return visibleRect.bottom >= cropRect.bottom
    }

    /**
     * 裁切移到中心
     */
    fun animateToCenter(scale: Float, pivotX: Int, pivotY: Int) {
        // Scales about (pivotX, pivotY) while shifting that point to the centre of viewRect. Both
        // branches of the shift give centre minus pivot: a centre of 540 and pivot of 300 give
        // 240, and a pivot of 700 gives -160.
        val fromRect = RectF(visibleRect)
        val pivotXF = pivotX.toFloat()
        val pivotYF = pivotY.toFloat()
        val leftToRightX = viewRect.centerX().let {
            if (pivotX < it) it - pivotXF else -(pivotXF - it)
        }
        val bottomToTopY = viewRect.centerY().let {
            if (pivotY < it) it - pivotYF else -(pivotYF - it)
        }
        val localMatrix = Matrix()
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        // Stored so that cancelAnimation, called on ACTION_DOWN, can stop it.
        this.animator = animator
        animator.addUpdateListener { animation: ValueAnimator ->
            val f = animation.animatedValue as Float
            val toScale = 1 + (scale - 1) * f
            localMatrix.reset()
            localMatrix.setScale(toScale, toScale, pivotXF, pivotYF)
            val anchorXMove = leftToRightX * f
            val anchorYMove = bottomToTopY * f
            localMatrix.postTranslate(anchorXMove, anchorYMove)
            tempRect.set(fromRect)
            localMatrix.mapRect(tempRect)
            visibleRect.set(tempRect)
            view.invalidate()
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            // A cancelled ValueAnimator also reports onAnimationEnd, so this flag limits
            // adjustToBounds to runs that finished on their own.
            private var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!canceled) {
                    adjustToBounds()//当前可能超出裁切框范围
                }
            }
        })
        animator.duration = 200
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }
}
