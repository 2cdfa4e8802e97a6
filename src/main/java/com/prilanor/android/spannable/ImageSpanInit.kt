/*
 * Resolves a drawable resource through the builder's context, sizes it to its intrinsic bounds,
 * queues it as an image span and then runs the optional configure block on that same builder, so
 * anything configure adds lands after the image.
 */
package com.prilanor.android.spannable

import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.prilanor.android.spannable.span.CenterImageSpan
import com.prilanor.android.spannable.style.ImageAlign

/**
 * 官方图片 span 的 DSL 包装器。
 *
 * 它在当前 [SpanBuilder] 上下文中：
 * - 从 [SpanBuilder.context] 解析 drawable；
 * - 按 [align] 选择 `CenterImageSpan`（居中）或官方 `ImageSpan`（下沿 / 基线）；
 * - 再调用 [configure] 对同一个 [SpanBuilder] 做后续配置。
 */
internal class ImageSpanInit(
    private val resId: Int,
    private val align: ImageAlign,
    private val configure: (SpanBuilder.() -> Unit)? = null) : (SpanBuilder) -> Unit {
    override fun invoke(span: SpanBuilder) {
        // A null drawable adds nothing and skips configure.
        ContextCompat.getDrawable(span.context, resId)?.let { drawable ->
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Other align values queue no image, yet configure still runs.
            when (align) {
                ImageAlign.CENTER -> {
                    span.addSpan(CenterImageSpan(drawable))
                }

                ImageAlign.BOTTOM -> span.addSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BOTTOM))
                ImageAlign.BASELINE -> span.addSpan(ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE))
                else -> Unit
            }
            if (configure != null) {
                span.configure()
            }
        }
    }
}
