package com.prilanor.android.module.common.widget.spannable.style

import android.graphics.Typeface

/**
 * Font style of a span; [style] is the Typeface style that StyleSpan takes.
 */
enum class FontStyle(val style: Int) {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
    ITALIC(Typeface.ITALIC),
    BOLD_ITALIC(Typeface.BOLD_ITALIC)
}
