/*
 * Draws a filled rounded rectangle with a paint shadow behind this FrameLayout's children and
 * clips the children to that shape. Padding set by callers is kept in the realPadding fields. The
 * padding actually applied is enlarged by the shadow radius and offsets, so the shadow fits inside
 * it. Every property setter calls the overridden invalidate, which re-applies that padding;
 * onLayout then rebuilds the content rectangle that onDraw turns into a path.
 */
package com.prilanor.android.view.core.container

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.prilanor.android.view.core.R

/**
 * 带阴影和圆角内容背景的FrameLayout，阴影绘制在padding区域内
 */
class SimpleShadow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * 内容背景颜色
     */
    var contentColor = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 背景的阴影属性：阴影半径
     */
    var shadowRadius = 0f
        set(value) {
            field = value
            invalidate()
        }
    var shadowColor = 0
        set(value) {
            field = value
            invalidate()
        }
    var offsetX = 0f
        set(value) {
            field = value
            invalidate()
        }
    var offsetY = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 内容的圆角属性,优先级比单个角的圆角属性高
     */
    var contentRadius: Float = 0f
        set(value) {
            field = value
            invalidate()
        }
    var contentTopLeftRadius: Float  =  0f
        set(value) {
            field = value
            invalidate()
        }
    var contentTopRightRadius: Float  =  0f
        set(value) {
            field = value
            invalidate()
        }
    var contentBottomLeftRadius: Float  =  0f
        set(value) {
            field = value
            invalidate()
        }
    var contentBottomRightRadius: Float  =  0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Rebuilt on every draw from mContentRectF and the radius fields, then used both to fill and
     * to clip.
     */
    private val mContentPath = Path()
    private val mShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Padding as callers set it, without shadow space; the starting values are read before init
     * applies the XML shadow attributes.
     */
    var realPaddingLeft = paddingLeft
        private set
    var realPaddingTop = paddingTop
        private set
    var realPaddingRight = paddingRight
        private set
    var realPaddingBottom = paddingBottom
        private set

    init {
        // Software layer so the shadow set on the paint with setShadowLayer is rendered when
        // drawing the path.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // FrameLayout skips onDraw by default; without this neither the fill nor the shadow would
        // appear.
        setWillNotDraw(false)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleShadow)
        shadowRadius = ta.getDimension(R.styleable.SimpleShadow_shadowRadius, shadowRadius)
        contentRadius = ta.getDimension(R.styleable.SimpleShadow_contentRadius, contentRadius)
        contentTopLeftRadius = ta.getDimension(R.styleable.SimpleShadow_contentTopLeftRadius, contentTopLeftRadius)
        contentTopRightRadius = ta.getDimension(R.styleable.SimpleShadow_contentTopRightRadius, contentTopRightRadius)
        contentBottomLeftRadius = ta.getDimension(R.styleable.SimpleShadow_contentBottomLeftRadius, contentBottomLeftRadius)
        contentBottomRightRadius = ta.getDimension(R.styleable.SimpleShadow_contentBottomRightRadius, contentBottomRightRadius)
        offsetY = ta.getDimension(R.styleable.SimpleShadow_offsetY, offsetY)
        offsetX = ta.getDimension(R.styleable.SimpleShadow_offsetX, offsetX)
        shadowColor = ta.getColor(R.styleable.SimpleShadow_shadowColor, shadowColor)
        contentColor = ta.getColor(R.styleable.SimpleShadow_contentColor, contentColor)
        ta.recycle()
        resetPadding()
    }

    private fun resetPadding() {
        setPadding(realPaddingLeft, realPaddingTop, realPaddingRight, realPaddingBottom)
    }

    /**
     * Re-running setPadding with the stored real padding keeps the applied padding in step with
     * the current shadowRadius and offsets.
     */
    override fun invalidate() {
        super.invalidate()
        resetPadding()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mShadowPaint.color = contentColor
        mShadowPaint.style = Paint.Style.FILL
        mShadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor)
        mContentPath.reset()
        // A non-zero contentRadius overrides all four corner radii; if every radius is 0 the path
        // is a plain rectangle.
        if (contentRadius != 0f) {
            mContentPath.addRoundRect(mContentRectF, contentRadius, contentRadius, Path.Direction.CW)
        } else {
            mContentPath.addRoundRect(mContentRectF, getRadiiArray(contentTopLeftRadius, contentTopRightRadius, contentBottomLeftRadius, contentBottomRightRadius), Path.Direction.CW)
        }
        canvas.drawPath(mContentPath, mShadowPaint)
        // The clip stays on the canvas, so drawing that follows on it, such as the children, stays
        // inside the content shape.
        canvas.clipPath(mContentPath)
    }

    private val mContentRectF: RectF = RectF()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 内容区域为去掉padding（含阴影占位）后的部分
        mContentRectF[scrollX + paddingLeft.toFloat(), scrollY + paddingTop.toFloat(), scrollX + (right - left) - paddingRight.toFloat()] = scrollY + (bottom - top) - paddingBottom.toFloat()
    }

    /**
     * Example: padding 10 on every side, shadowRadius 8, offsetX 4 and offsetY 6 give left 18, top
     * 18, right 22, bottom 24; only right and bottom take the offsets, and toInt truncates each
     * sum.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        realPaddingLeft = left
        realPaddingTop = top
        realPaddingRight = right
        realPaddingBottom = bottom
        super.setPadding(left + shadowRadius.toInt(), top + shadowRadius.toInt(), right + (offsetX + shadowRadius).toInt(), bottom + (shadowRadius + offsetY).toInt())
    }


    /**
     * Path radii are x/y pairs clockwise from top-left, so the bottom pair is swapped relative to
     * the parameter order.
     */
    private fun getRadiiArray(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float): FloatArray {
        return floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }
}
