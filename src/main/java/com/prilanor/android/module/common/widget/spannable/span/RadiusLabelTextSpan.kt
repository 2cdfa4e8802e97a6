/*
 * Draws a text range as a label: a rounded rectangle in the background color with the range's text
 * centered on it in its own color and size. getSize stores the measured width, and draw reuses it
 * for both the box and the text center, so getSize must run first for the same range.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.prilanor.android.system.extensions.toPx

class RadiusLabelTextSpan(private val spanOpts: RadiusLabelSpanOpts) : ReplacementSpan() {
    /**
     * Width last returned by getSize; zero until the first measurement.
     */
    private var textWidth = 0

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // 绘制背景
        drawBackground(canvas, x, y, paint)
        // 绘制文字
        text?.run {
            drawText(canvas, text, start, end, x, y, paint)
        }
    }


    /**
     * 绘制背景
     *
     * @param canvas [Canvas]
     * @param x      [Float]
     * @param y      [Int]
     * @param paint  [Paint]
     */
    private fun drawBackground(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        paint.color = spanOpts.backgroundColor
        paint.isAntiAlias = true
        val fontMetricsInt = paint.fontMetricsInt
        paint.style = Paint.Style.FILL
        // The box runs from the incoming paint's ascent to its descent around baseline y.
        val rectF = RectF(x, y + fontMetricsInt.ascent.toFloat(), x + textWidth, y + fontMetricsInt.descent.toFloat())
        canvas.drawRoundRect(rectF, spanOpts.radius, spanOpts.radius, paint)
    }

    /**
     * 绘制文字
     *
     * @param canvas   [Canvas]
     * @param text     [CharSequence]
     * @param start    [Int]
     * @param end      [Int]
     * @param x        [Float]
     * @param y        [Int]
     * @param paint    [Paint]
     */
    private fun drawText(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, y: Int, paint: Paint) {
        // The center is taken before the text size changes, and yPos then shifts the baseline so
        // the resized text's own center lands on it.
        val bgCenterY = y + (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        paint.textSize = spanOpts.spanTextSize.toPx().toFloat()
        paint.color = spanOpts.spanTextColor
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        val xPos: Float = x + (textWidth * 1F) / 2
        val yPos: Float = bgCenterY - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(text.subSequence(start, end).toString(), xPos, yPos, paint)
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Example: text measuring 40 px with textMarginPx 8 gives a width of 56.
        textWidth = (paint.measureText(text, start, end) + spanOpts.textMarginPx * 2).toInt()
        return textWidth
    }
}
