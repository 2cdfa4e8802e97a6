/*
 * Sets a range's underline and strikethrough flags from a TextLineStyle, turning on only the lines
 * the style names and turning the other off.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.text.TextPaint
import android.text.style.CharacterStyle
import com.prilanor.android.module.common.widget.spannable.style.TextLineStyle

class TextLineSpan(private val lineStyle: TextLineStyle) : CharacterStyle() {
    override fun updateDrawState(paint: TextPaint?) {
        // With a null paint nothing is changed.
        paint ?: return
        when (lineStyle) {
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
            // NONE clears both flags, so it also removes lines that the paint already had turned
            // on.
            TextLineStyle.NONE -> {
                paint.isUnderlineText = false
                paint.isStrikeThruText = false
            }
            else -> {}
        }
    }
}
