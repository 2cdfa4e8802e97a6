/*
 * Gathers the styling for one text segment in nullable fields, converts them into span objects and
 * applies each one over the entire buffer. build appends text, queues character spans and then
 * paragraph spans after any added through addSpan, sets every queued span from 0 to length and
 * empties the queue.
 */
package com.prilanor.android.spannable

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.Dimension
import androidx.core.content.ContextCompat
import com.prilanor.android.spannable.helper.UnitConvertHelper
import com.prilanor.android.spannable.span.LineSpacingSpan
import com.prilanor.android.spannable.span.SimpleClickableSpan
import com.prilanor.android.spannable.span.TextLineSpan
import com.prilanor.android.spannable.span.VerticalPaddingSpan
import com.prilanor.android.spannable.style.FontStyle
import com.prilanor.android.spannable.style.TextLineStyle

/**
 * 单段文本的 span 收集器。
 *
 * 它继承 `SpannableStringBuilder`，因此可以直接 `append()` 进外层容器；[build] 会把缓存的 span
 * 真正应用到 [text] 上。
 */
class SpanBuilder(val context: Context) : SpannableStringBuilder() {

    /**
     * When empty, build appends nothing and queues only paragraph spans, which then cover whatever
     * the buffer already holds.
     */
    var text: CharSequence = ""

    // ── Character-level settings ──

    @ColorInt
    var color: Int? = null
    /**
     * Resolved through context at build time and preferred over color.
     */
    @ColorRes
    private var colorRes: Int? = null

    /**
     * Rounded to whole pixels by UnitConvertHelper.dpToPxInt at build time.
     */
    @Dimension(unit = Dimension.DP)
    private var textSize: Float? = null

    var lineStyle: TextLineStyle? = null

    private var fontStyle: FontStyle? = null

    @ColorInt
    var backgroundColor: Int? = null
    /**
     * Preferred over backgroundColor when both are set.
     */
    @ColorRes
    private var backgroundColorRes: Int? = null

    private var fontFamily: String? = null

    /**
     * Wrapped in a SimpleClickableSpan that calls it with the clicked view as receiver;
     * SpanCombine.flush also checks it to turn on link movement.
     */
    var clickListener: (View.() -> Unit)? = null

    // ── Paragraph-level settings ──

    private var alignment: Layout.Alignment? = null

    @Dimension(unit = Dimension.DP)
    private var lineSpacing: Float? = null

    @Dimension(unit = Dimension.DP)
    private var paddingTop: Float? = null

    @Dimension(unit = Dimension.DP)
    private var paddingBottom: Float? = null

    /**
     * Fallback for either vertical padding left unset.
     */
    @Dimension(unit = Dimension.DP)
    private var defaultPadding: Float? = null

    // ── Pending spans ──

    private val spans = mutableListOf<Any>()

    /**
     * 把字符级设置（颜色、字号、划线、样式、背景、字体、点击）收集到 `spans` 中。
     */
    private fun applyCharacterSpans() {
        // 文字颜色：资源色优先
        colorRes?.let {
            spans.add(ForegroundColorSpan(ContextCompat.getColor(context, it)))
        } ?: color?.let { spans.add(ForegroundColorSpan(it)) }

        textSize?.let {
            spans.add(AbsoluteSizeSpan(UnitConvertHelper.dpToPxInt(it)))
        }

        lineStyle?.let {
            spans.add(TextLineSpan(it))
        }

        fontStyle?.let {
            spans.add(StyleSpan(it.style))
        }

        backgroundColorRes?.let {
            spans.add(BackgroundColorSpan(ContextCompat.getColor(context, it)))
        }?: backgroundColor?.let {
            spans.add(BackgroundColorSpan(it))
        }

        fontFamily?.let {
            if (it.isNotEmpty()) {
                spans.add(TypefaceSpan(it))
            }
        }

        clickListener?.let { listener ->
            val span = object : SimpleClickableSpan() {
                override fun onClick(v: View) {
                    listener(v)
                }
            }
            spans.add(span)
        }
    }

    private fun applyParagraphSpans() {
        alignment?.let {
            spans.add(AlignmentSpan.Standard(it))
        }
        lineSpacing?.let {
            spans.add(LineSpacingSpan(UnitConvertHelper.dpToPxInt(it)))
        }
        // Resolves each side as its own value, else defaultPadding, else 0, and stores it back:
        // defaultPadding 8 with paddingTop 4 gives top 4 and bottom 8.
        paddingTop = paddingTop?: defaultPadding?: 0f
        paddingBottom = paddingBottom?: defaultPadding?: 0f

        // Both sides are non-null after the lines above; two zeros add no padding span.
        if (paddingTop != 0f || paddingBottom != 0f) {
            spans.add(
                VerticalPaddingSpan(
                    UnitConvertHelper.dpToPxInt(paddingTop!!),
                    UnitConvertHelper.dpToPxInt(paddingBottom!!)
                )
            )
        }
    }

    /**
     * 添加任意自定义 span，是 DSL 的逃生舱口。
     */
    fun addSpan(span: Any) {
        // The span is only queued; build applies it over the whole buffer with the generated ones.
        spans.add(span)
    }

    /**
     * 把缓存参数真正应用成可显示的 spannable。
     *
     * 先累积字符级 span（颜色、字号、样式等），再累积段落级 span（对齐、行距、padding），
     * 最后把所有记录依次 `setSpan` 到当前 buffer 中。
     */
    fun build(): SpanBuilder {
        if (text.isNotEmpty()) {
            append(text)
            applyCharacterSpans()
            applyParagraphSpans()
        } else {
            applyParagraphSpans()
        }


        // Exclusive on both ends, so text inserted later at either edge does not take on these
        // spans.
        spans.forEach {
            setSpan(it, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Emptying the queue stops a later build from setting the same objects again.
        spans.clear()
        return this
    }
}
