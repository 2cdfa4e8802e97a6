/*
 * Adds paddingTop above the span's first line and paddingBottom below its last line by moving the
 * font metrics each line reports. applyTopPadding carries state from one chooseHeight call to the
 * next: it is set on the first line and cleared on the following one.
 */
package com.prilanor.android.spannable.span

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

/**
 * 行内上下的Padding
 */
class VerticalPaddingSpan(private val paddingTop: Int, private val paddingBottom: Int) : LineHeightSpan {
    private var applyTopPadding = true
    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        fm ?: return
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)
        if (spanstartv == v) {
            fm.top = fm.top - paddingTop
            fm.ascent -= paddingTop
            applyTopPadding = true
        } else if (applyTopPadding && spanned[start - 1] != '\n') {//挨着换行符则不加上面的padding
            fm.top += paddingTop
            fm.ascent += paddingTop
            applyTopPadding = false
        } else {
            applyTopPadding = false
        }

        if (end == spanEnd || end - 1 == spanEnd) {
            fm.descent = fm.descent + paddingBottom
            fm.bottom = fm.bottom + paddingBottom
        }
    }
}
