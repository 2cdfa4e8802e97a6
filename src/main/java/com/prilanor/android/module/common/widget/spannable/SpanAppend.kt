/*
 * Declares appending styled text, set up by an optional SpanBuilder block, and appending text with
 * a label span made from options that init returns.
 */
package com.prilanor.android.module.common.widget.spannable

import com.prilanor.android.module.common.widget.spannable.span.RadiusLabelSpanOpts

interface SpanAppend {
    fun appendSpan(text: CharSequence, init: (SpanBuilder.() -> Unit)? = null)
    fun appendRadiusLabel(
        text: CharSequence,
        init: () -> RadiusLabelSpanOpts
    )
}
