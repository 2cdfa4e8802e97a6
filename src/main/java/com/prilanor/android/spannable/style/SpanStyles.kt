package com.prilanor.android.spannable.style

import android.graphics.Typeface

/** Font style of a span; [style] is the Typeface style that StyleSpan takes. */
enum class FontStyle(val style: Int) {
    NORMAL(Typeface.NORMAL),
    BOLD(Typeface.BOLD),
    ITALIC(Typeface.ITALIC),
    BOLD_ITALIC(Typeface.BOLD_ITALIC)
}

/** Lines drawn with the text of a span. */
enum class TextLineStyle {
    NONE,
    UNDERLINE,
    STRIKETHRU,
    BOTH
}

/** How an image span sits on the line. */
enum class ImageAlign {
    CENTER,
    BOTTOM,
    BASELINE
}
