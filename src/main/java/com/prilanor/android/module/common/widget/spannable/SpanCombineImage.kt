/*
 * Supplies a SpanBuilder block that adds an image span and then runs an optional further block.
 * The drawable is loaded with the builder's context, sized to its intrinsic dimensions and wrapped
 * in a span chosen by align.
 */
package com.prilanor.android.module.common.widget.spannable

import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.prilanor.android.module.common.widget.spannable.span.CenterImageSpan
import com.prilanor.android.module.common.widget.spannable.style.ImageAlign

private class SpanCombineImage(
    private val resId: Int,
    private val align: ImageAlign,
    private val initializer: (SpanBuilder.() -> Unit)?
) : (SpanBuilder) -> Unit {
    override fun invoke(builder: SpanBuilder) {
        builder.apply {
            // If the drawable cannot be loaded the whole block returns early, so initializer does
            // not run either.
            val drawable = ContextCompat.getDrawable(context, resId) ?: return@apply
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            when (align) {
                ImageAlign.CENTER -> addSpan(CenterImageSpan(drawable))
                ImageAlign.BOTTOM -> addSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM))
                ImageAlign.BASELINE -> addSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE))
                else -> {}
            }
            // Runs after the image span is added, so its spans follow the image in the builder's
            // list.
            initializer?.invoke(this)
        }
    }
}
