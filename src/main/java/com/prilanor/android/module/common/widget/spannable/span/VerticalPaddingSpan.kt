/*
 * Adds padding above a span's first line and below its last line by shifting each line's font
 * metrics, which the layout uses as line height; needsTopPadding carries state between the calls
 * made for successive lines.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.graphics.Paint
import android.text.Spanned
import android.text.style.LineHeightSpan

class VerticalPaddingSpan(private val paddingTop: Int, private val paddingBottom: Int) : LineHeightSpan {
    private var needsTopPadding = true

    override fun chooseHeight(text: CharSequence?, start: Int, end: Int, spanstartv: Int, v: Int, fm: Paint.FontMetricsInt?) {
        fm ?: return

        val spanned = text as Spanned
        spanned.getSpanStart(this)
        val spanEnd = spanned.getSpanEnd(this)

        // The span's first line is raised by paddingTop through both top and ascent.
        if (spanstartv == v) {
            fm.top -= paddingTop
            fm.ascent -= paddingTop
            needsTopPadding = true
        } else if (needsTopPadding && spanned[start - 1] != '\n') {
            fm.top += paddingTop
            fm.ascent += paddingTop
            needsTopPadding = false
        } else {
            needsTopPadding = false
        }

        // Example: paddingBottom 6 extends the last line's descent and bottom by 6 px.
        if (end == spanEnd || end - 1 == spanEnd) {
            fm.descent += paddingBottom
            fm.bottom += paddingBottom
        }
    }
}
