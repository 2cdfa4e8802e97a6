/*
 * Replaces its text with a filled rounded rectangle and draws the text centered inside it. getSize
 * stores the width that draw then uses for the rectangle and the centering, so getSize must run
 * before draw. The rectangle reaches from the paint's ascent to its descent around the baseline.
 */
package com.prilanor.android.spannable.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import com.prilanor.android.spannable.helper.UnitConvertHelper.dpToPx

/**
 * 带圆角矩形的文本，圆角面板大小由文字决定
 */
class RadiusLabelTextSpan(private val spanOpts: RadiusLabelSpanOpts) : ReplacementSpan() {

    private var width = 0

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // For example, text measuring 40.5 px with textMarginPx 8 gives 56; fm is not changed, so
        // line height stays as it is.
        width = (paint.measureText(text, start, end) + spanOpts.textMarginPx * 2).toInt()
        return width
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        drawBackground(canvas, x, y, paint)
        text ?: return
        drawText(canvas, text, start, end, x, y, paint)
    }

    private fun drawBackground(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        paint.color = spanOpts.backgroundColor
        paint.isAntiAlias = true

        val fontMetrics = paint.fontMetricsInt
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(RectF(x, (y + fontMetrics.ascent).toFloat(), width + x, (y + fontMetrics.descent).toFloat()),
                spanOpts.radius, spanOpts.radius, paint)
    }

    private fun drawText(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, y: Int, paint: Paint) {
        // The center is taken before textSize changes, so it matches the rectangle; the baseline
        // below then puts the resized text's midpoint there.
        val bgCenterY = y + (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        paint.textSize = spanOpts.spanTextSize.dpToPx()
        paint.color = spanOpts.spanTextColor
        paint.isAntiAlias = true

        paint.textAlign = Paint.Align.CENTER
        val xPos = x + width * 1f / 2
        val yPos = bgCenterY - (paint.fontMetrics.ascent + paint.fontMetrics.descent) / 2
        canvas.drawText(text.subSequence(start, end).toString(), xPos, yPos, paint)
    }
}
