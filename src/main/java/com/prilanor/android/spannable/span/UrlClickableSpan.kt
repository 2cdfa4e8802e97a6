/*
 * Runs clickAction on click and draws its text in color; only the color is set, so this span adds
 * no underline.
 */
package com.prilanor.android.spannable.span

import android.text.TextPaint
import android.view.View

class UrlClickableSpan(text: String, url: String, private val clickAction: (View) -> Unit, private val color: Int = -0xe6e6e7) : SimpleClickableSpan(), DataBindingSpan<String> {

    override fun onClick(widget: View) {
        clickAction.invoke(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
