/*
 * Settings for RadiusLabelTextSpan: background and text colors, corner radius, text size in dp and
 * horizontal margin in px.
 */
package com.prilanor.android.spannable.span

import androidx.annotation.ColorInt

data class RadiusLabelSpanOpts(@ColorInt val backgroundColor: Int, val radius: Float,
                               @ColorInt val spanTextColor: Int,
                               val spanTextSize: Float, val textMarginPx: Int
)
