package com.prilanor.android.spannable

import com.prilanor.android.spannable.span.RadiusLabelSpanOpts

/**
 * 行内 span 追加的标准接口。
 *
 * 这个接口只表达“往当前行追加内容”的核心能力，
 * 是 [span] 和 [radiusLabel] DSL 的公共约束。
 */
interface SpanAppend {
    /**
     * 追加圆角标签文本。
     *
     * @param text 标签文本
     * @param init 标签级配置
     */
    fun radiusLabel(text: CharSequence, init: () -> RadiusLabelSpanOpts)

    /**
     * 追加一段 span 文本。
     */
    fun span(text: CharSequence, init: (SpanBuilder.() -> Unit)? = null)
}
