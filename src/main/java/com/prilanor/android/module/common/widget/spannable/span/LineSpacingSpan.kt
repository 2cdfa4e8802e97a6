/*
 * Adds extra space below lines of a spanned text by enlarging each line's font-metrics descent,
 * which the text layout uses for that line's height.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

/**
 * 行间距
 */
class LineSpacingSpan(private val spacing: Int) : LineHeightSpan {
    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        fm ?: return
        val spannedText = text as Spanned
        spannedText.getSpanStart(this)
        val spanEnd = spannedText.getSpanEnd(this)
        if (spanstartv == v) {
            fm.descent += spacing
        } else if (spannedText[start - 1] == '\n') {
            fm.descent += spacing
        }
        // On the span's last line the spacing is taken back, so a one-line span with spacing 10
        // nets no change.
        if (end == spanEnd || end - 1 == spanEnd) {
            fm.descent -= spacing
        }
    }
}
