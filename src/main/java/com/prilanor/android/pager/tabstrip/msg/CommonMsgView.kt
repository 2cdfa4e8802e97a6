/*
 * Draws a badge showing count, formatted by countFormatter or as a plain number, centered on a
 * filled round rect, and shrinks to zero size when count is not positive. onMeasure builds text
 * and sizes textRect, onLayout centers textRect, and onDraw paints from both, so they rely on the
 * framework's measure, layout, draw order.
 */
package com.prilanor.android.pager.tabstrip.msg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import kotlin.math.max

class CommonMsgView(
    context: Context, attr: AttributeSet?, defStyle: Int
) : View(context, attr, defStyle) {

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context) : this(context, null)

    var countFormatter: ((Int) -> String)? = null

    var count = 0
        set(value) {
            field = value
            // The size depends on the text, so a new count needs a new measure, not just a redraw.
            requestLayout()
        }

    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL_AND_STROKE
        color = Color.RED
    }

    /**
     * Colors leave the size unchanged, so their setters only invalidate; textSize alters the text
     * bounds and so requests layout.
     */
    var textColor = Color.WHITE
        set(value) {
            textPaint.color = value
            field = value
            invalidate()
        }

    var bgColor = Color.RED
        set(value) {
            bgPaint.color = value
            field = value
            invalidate()
        }

    var textSize = 16f
        set(value) {
            textPaint.textSize = value
            field = value
            requestLayout()
        }

    init {
        textPaint.textSize = textSize
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of half the larger side fully rounds both ends: a pill for wide text, a circle
        // when the badge is square.
        val round = max(measuredWidth / 2f, measuredHeight / 2f)
        canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), round, round, bgPaint)
        canvas.drawText(text, textRect.left.toFloat(), textRect.bottom.toFloat(), textPaint)
    }

    private val textRect = Rect()

    private var text = ""

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Example: measured 40x20 with textRect 24x12 gives offset (8, 4).
        val x = (measuredWidth - textRect.width()) / 2
        val y = (measuredHeight - textRect.height()) / 2
        textRect.offsetTo(x, y)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (count <= 0) {
            setMeasuredDimension(0, 0)
            return
        }
        text = countFormatter?.invoke(count) ?: count.toString()
        val sizeLess = text.length <= 1
        val textWidth = textPaint.measureText(text).toInt()

        textPaint.getTextBounds(text, 0, text.length, textRect)
        val height = textRect.height()

        // Keeps the bounds height but takes the advance width from measureText as the width.
        textRect.set(0, 0, textWidth, height)

        var targetWidth = if (textWidth < height) {
            height
        } else {
            textWidth
        } + paddingStart + paddingEnd
        var targetHeight = height + paddingTop + paddingBottom
        // Example: text 9 wide and 12 high with horizontal padding 2 and vertical padding 4 per
        // side gives 16x20, squared to 20x20, so text of at most one character gets a circle.
        if(sizeLess){
            targetWidth = max(targetWidth, targetHeight)
            targetHeight = max(targetWidth, targetHeight)
        }

        setMeasuredDimension(targetWidth, targetHeight)
    }
}
