/*
 * Names four line-decoration options for text: NONE, UNDERLINE, STRIKETHRU and BOTH.
 */
package com.prilanor.android.module.common.widget.spannable.style

enum class TextLineStyle {
    NONE,
    UNDERLINE,
    STRIKETHRU,
    BOTH
}
