/*
 * Adds spacing below the span's first line and below each line that starts a new paragraph, then
 * removes it on the span's last line, so a one-line span gets no net spacing.
 */
package com.prilanor.android.spannable.span

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

/**
 * 行间距
 */
class LineSpacingSpan(private val spacing: Int) : LineHeightSpan {
    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        fm ?: return
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        if (spanstartv == v) {
            fm.descent += spacing
        } else if (spanned[start - 1] == '\n') {
            fm.descent += spacing
        }
        if (end == spanEnd || end - 1 == spanEnd) {
            fm.descent -= spacing
        }
    }
}
