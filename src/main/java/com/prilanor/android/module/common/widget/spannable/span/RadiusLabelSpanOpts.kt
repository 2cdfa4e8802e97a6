/*
 * Holds the colors, corner radius, text size and horizontal margin RadiusLabelTextSpan draws with.
 */
package com.prilanor.android.module.common.widget.spannable.span

import androidx.annotation.ColorInt

data class RadiusLabelSpanOpts(
        @ColorInt val backgroundColor: Int,
        val radius: Float,
        @ColorInt val spanTextColor: Int,
        val spanTextSize: Float,
        val textMarginPx: Int,
)
