/*
 * Draws one ring, at a fixed pixel size and position, whose stroke is tiled with the
 * view_transparent_bg bitmap at reduced opacity. It reads the same border attributes as
 * CustomBorderView into its fields, but the drawing uses only the fixed numbers in onDraw.
 */
package com.prilanor.android.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

class PeekColorCircleView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * The bitmap is decoded on the first draw and kept for the life of the view.
     */
    private val transparentBgBitmap by lazy { BitmapFactory.decodeResource(context.resources, R.mipmap.view_transparent_bg) }

    /**
     * REPEAT on both axes fills a stroke of any size with copies of the bitmap.
     */
    private val bitmapShader by lazy { BitmapShader(transparentBgBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) }

    private var drawOuter = false

    private var drawMiddle = false

    private var drawInner = false

    private val borderColors = intArrayOf(0x000000, 0x000000, 0x000000)

    private val borderWidths = intArrayOf(-1, -1, -1)

    private val borderRadius: Float

    init {
        // This reuses CustomBorderView's styleable, so the same XML attributes apply to this view.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBorderView)
        borderColors[0] = typedArray.getColor(R.styleable.CustomBorderView_outColor, 0x000000)
        borderColors[1] = typedArray.getColor(R.styleable.CustomBorderView_midColor, 0x000000)
        borderColors[2] = typedArray.getColor(R.styleable.CustomBorderView_innerColor, 0x000000)

        borderWidths[0] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_outWidth, -1)
        borderWidths[1] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_midWidth, -1)
        borderWidths[2] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_innerWidth, -1)

        borderRadius = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_radius, -1).toFloat()
        typedArray.recycle()
    }

    private val rectF = RectF()


    @SuppressLint("DrawAllocation", "CanvasSize")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shader, not a solid color, supplies the stroke's pixels.
        mPaint.shader = bitmapShader
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = 24f
        // An alpha of 64 out of 255 is about a quarter of full opacity.
        mPaint.alpha = 64
        // A radius of 100 plus half the 24px stroke puts the ring between 100px and 124px from the
        // centre at (124, 124). The ring touches x=0 and y=0 and needs 248px in each direction.
        canvas.drawCircle(124f, 124f, 100f + 24 / 2, mPaint)
    }

    private var insetSize = 0f
}
