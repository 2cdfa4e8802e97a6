/*
 * Sets underline and strikethrough on the paint from a TextLineStyle. Each listed style sets both
 * flags, so the span overrides what earlier spans left on the paint, e.g. NONE clears an underline
 * set by a link span.
 */
package com.prilanor.android.spannable.span

import android.text.TextPaint
import android.text.style.CharacterStyle
import com.prilanor.android.spannable.style.TextLineStyle

/**
 * Text划线
 */
class TextLineSpan(private val lineStyle: TextLineStyle) : CharacterStyle() {
    // 更改“样式”信息
    // 可以通过这个参数来控制文字颜色，大小，下划线等样式
    override fun updateDrawState(paint: TextPaint?) {
        // With no paint there is nothing to style.
        paint ?: return
        when (lineStyle) {
            TextLineStyle.NONE -> {
                paint.isUnderlineText = false
                paint.isStrikeThruText = false
            }
            TextLineStyle.UNDERLINE -> {
                paint.isUnderlineText = true
                paint.isStrikeThruText = false
            }
            TextLineStyle.STRIKETHRU -> {
                paint.isUnderlineText = false
                paint.isStrikeThruText = true
            }
            TextLineStyle.BOTH -> {
                paint.isUnderlineText = true
                paint.isStrikeThruText = true
            }
        }
    }
}
