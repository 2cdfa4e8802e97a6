package com.prilanor.android.spannable

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.prilanor.android.spannable.helper.enableLinkMovement
import com.prilanor.android.spannable.span.RadiusLabelSpanOpts
import com.prilanor.android.spannable.span.RadiusLabelTextSpan

/**
 * 多个 [SpanBuilder] 的合并收集器。
 *
 * 每段 `span(...)` 都转成独立的 [SpanBuilder]，追加到 [combined] 中，最后由 [flush] 统一写到 TextView。
 * 每个 span 保持自己原有的 span 记录，互不覆盖。
 */
internal class SpanCombine(target: TextView) : SpanAppend {
    private val builders = mutableListOf<SpanBuilder>()
    private val textView = target

    private val combined = SpannableStringBuilder()

    override fun radiusLabel(text: CharSequence, init: () -> RadiusLabelSpanOpts) {
        // The options are built once, before the segment is created.
        val opts = init()
        span(text) {
            addSpan(RadiusLabelTextSpan(opts))
        }
    }

    /**
     * 追加一个独立的 span：
     * - 用传入的 [text] 初始化一个 [SpanBuilder]，交由调用方配置；
     * - 完成后调用 [SpanBuilder.build]，把各段内部的 span 写入自身 buffer；
     * - 最后把自身的 [SpannableStringBuilder] 追加到当前 [combined] 里，并保留对 [SpanBuilder] 的引用用于后续 flush。
     *
     * 这样每段富文本都拥有独立的 span 记录，即使文字完全相同也不会互相覆盖。
     */
    override fun span(text: CharSequence, init: (SpanBuilder.() -> Unit)?) {
        val spanBuilder = SpanBuilder(textView.context).apply {
            this.text = text
            init?.invoke(this)
            build()
        }
        // Appending a Spanned carries its spans along, shifted to where this segment starts in
        // combined.
        combined.append(spanBuilder)
        builders.add(spanBuilder)
    }

    /**
     * 把累积好的 span 列表一次性渲染到 TextView：
     * - 若任一 span 配置了点击监听，就调用 [enableLinkMovement] 让 ClickSpan 生效；
     * - 调用 `textView.text = combined` 触发更新；
     * - 清空 [builders] 和 [combined] 以便下次重新使用。
     */
    fun flush() {
        // Link movement is enabled only when some segment has a clickListener; without it, click
        // spans receive no touches.
        val movement = builders.any { it.clickListener != null }
        if (movement) {
            textView.enableLinkMovement()
        }
        textView.text = combined
        // Clearing afterwards lets later span calls start a fresh text.
        builders.clear()
        combined.clear()
    }
}
