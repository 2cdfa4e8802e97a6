/*
 * Draws up to three nested rounded-rectangle borders just inside the view's bounds. init reads the
 * colors, pixel widths and corner radius from XML. onDraw first paints the widest stroke in the
 * inner color, then narrower strokes in the middle and outer colors on top, so each band keeps its
 * own width. A ring is drawn only if every ring outside it is drawn, and nothing is drawn unless
 * the radius is positive.
 */
package com.prilanor.android.view.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class CustomBorderView(context: Context, attrs: AttributeSet): View(context, attrs) {
    
    private val mPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    
    private var drawOuter = false
    
    private var drawMiddle = false
    
    private var drawInner = false
    
    /**
     * Index 0 is outer, 1 middle, 2 inner. A value of 0 means "no color", so a fully transparent
     * black from XML also counts as unset.
     */
    private val borderColors = intArrayOf(0x000000,0x000000,0x000000)
    
    /**
     * A value of -1 means the width is unset; set widths are whole pixels.
     */
    private val borderWidths = intArrayOf(-1, -1, -1)
    
    private val borderRadius: Float
    
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBorderView)
        borderColors[0] = typedArray.getColor(R.styleable.CustomBorderView_outColor, 0x000000)
        borderColors[1] = typedArray.getColor(R.styleable.CustomBorderView_midColor, 0x000000)
        borderColors[2] = typedArray.getColor(R.styleable.CustomBorderView_innerColor, 0x000000)
        
        borderWidths[0] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_outWidth, -1)
        borderWidths[1] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_midWidth, -1)
        borderWidths[2] = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_innerWidth, -1)
        
        // A missing radius gives -1, and onDraw then draws nothing.
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.CustomBorderView_radius, -1).toFloat()
        typedArray.recycle()
    }
    
    private val rectF = RectF()
    
    
    @SuppressLint("DrawAllocation", "CanvasSize")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (borderRadius <= 0) return
        mPaint.style = Paint.Style.STROKE
        // The rings chain: middle needs outer, and inner needs middle. For example, outer 2px with
        // middle unset turns off both middle and inner, even if inner is set.
        drawOuter = borderColors[0] != 0 && borderWidths[0] > 0
        drawMiddle = drawOuter && borderColors[1] != 0 && borderWidths[1] > 0
        drawInner = drawMiddle && borderColors[2] != 0 && borderWidths[2] > 0
        if(drawInner) {
            mPaint.color = borderColors[2]
            // The stroke spans all three bands. With widths 2, 3 and 4 it is 9px wide; the 5px
            // middle and 2px outer strokes then paint over its outer part, leaving 4px of inner
            // color.
            mPaint.strokeWidth = (borderWidths[0] + borderWidths[1] + borderWidths[2]).toFloat()
            rectF.set(0f, 0f, width.toFloat(), height.toFloat())
            // A stroke is centred on its path, so insetting by half its width keeps it inside the
            // view: a 9px stroke is inset 4.5px and covers 0 to 9px from each edge.
            insetSize = mPaint.strokeWidth / 2
            rectF.inset(insetSize, insetSize)
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, mPaint)
        }
        if(drawMiddle) {
            mPaint.color = borderColors[1]
            mPaint.strokeWidth = (borderWidths[0] + borderWidths[1]).toFloat()
            rectF.set(0f, 0f, width.toFloat(), height.toFloat())
            insetSize = mPaint.strokeWidth / 2
            rectF.inset(insetSize, insetSize)
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, mPaint)
        }
        if(drawOuter) {
            mPaint.color = borderColors[0]
            mPaint.strokeWidth = borderWidths[0].toFloat()
            rectF.set(0f, 0f, width.toFloat(), height.toFloat())
            insetSize = mPaint.strokeWidth / 2
            rectF.inset(insetSize, insetSize)
            canvas.drawRoundRect(rectF, borderRadius, borderRadius, mPaint)
        }
    }
    
    /**
     * This holds the inset for the current ring; rectF is reused the same way instead of being
     * allocated on every draw.
     */
    private var insetSize = 0f
}
