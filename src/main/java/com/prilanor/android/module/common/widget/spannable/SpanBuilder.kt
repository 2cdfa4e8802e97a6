/*
 * Builds one styled text segment. Callers set the text and style properties and may add spans,
 * then call build, which appends the text, turns each non-null property into an Android span and
 * attaches every collected span across the builder's whole current length. Character spans are
 * made only when the text is non-empty, while paragraph spans are made in both cases. The builder
 * is itself a SpannableStringBuilder, so the built result can be appended straight into another
 * builder.
 */
package com.prilanor.android.module.common.widget.spannable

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
import com.prilanor.android.module.common.widget.spannable.span.LineSpacingSpan
import com.prilanor.android.module.common.widget.spannable.span.SimpleClickableSpan
import com.prilanor.android.module.common.widget.spannable.span.TextLineSpan
import com.prilanor.android.module.common.widget.spannable.span.VerticalPaddingSpan
import com.prilanor.android.module.common.widget.spannable.style.FontStyle
import com.prilanor.android.module.common.widget.spannable.style.TextLineStyle
import com.prilanor.android.system.extensions.dpToPixel
import com.prilanor.android.system.extensions.dpToPx

/**
 * ---------------------------------
 * CharacterSpans
 * ---------------------------------
 * 1.bold text
 * 2.italic text
 * 3.foreground color
 * 4.background color
 * 5.text size
 * 6.click text
 * 7.underline text
 * 8.delete line text
 * -----------------------------------
 * ParagraphSpans
 * -----------------------------------
 * 1.alignment
 * 2.line spacing
 * 3.padding (top & bottom)
 * -----------------------------------
 */
class SpanBuilder(
    val context: Context
) : SpannableStringBuilder() {

    var text: CharSequence = ""
    /**
     * Holds spans from addSpan and from the two apply methods; build attaches all of them and then
     * empties the list.
     */
    private var spans = arrayListOf<Any>()

    var textLineStyle: TextLineStyle? = null

    private var fontStyle: FontStyle? = null

    @ColorInt
    var foregroundColor: Int? = null
    @ColorRes
    private var foregroundColorRes: Int? = null

    @ColorInt
    var backgroundColor: Int? = null
    @ColorRes
    private var backgroundColorRes: Int? = null

    var clickListener: ((View) -> Unit)? = null

    private var alignment: Layout.Alignment? = null

    private var fontFamily: String? = null

    @Dimension(unit = Dimension.DP)
    private var textSize: Float? = null

    @Dimension(unit = Dimension.DP)
    private var lineSpacing: Float? = null

    @Dimension(unit = Dimension.DP)
    private var paddingTop: Float? = null
    @Dimension(unit = Dimension.DP)
    private var paddingBottom: Float? = null
    @Dimension(unit = Dimension.DP)
    private var defaultPadding: Float? = null

    /**
     * A colour resource wins over a raw colour int: add returns true, so the Elvis branch runs
     * only when the resource is null. Text size is given in dp and converted to pixels.
     */
    private fun applyCharacterSpans() {
        foregroundColorRes?.let {
            spans.add(ForegroundColorSpan(ContextCompat.getColor(context, it)))
        } ?: foregroundColor?.let {
            spans.add(ForegroundColorSpan(it))
        }
        textSize?.let { spans.add(AbsoluteSizeSpan(it.dpToPx())) }
        textLineStyle?.let { spans.add(TextLineSpan(it)) }
        fontStyle?.let { spans.add(StyleSpan(it.style)) }
        backgroundColorRes?.let {
            spans.add(BackgroundColorSpan(ContextCompat.getColor(context, it)))
        } ?: backgroundColor?.let {
            spans.add(BackgroundColorSpan(it))
        }
        // An empty font family name is skipped instead of being passed to TypefaceSpan.
        fontFamily?.takeUnless { it.isEmpty() }?.let {
            spans.add(TypefaceSpan(it))
        }
        // The listener is wrapped in a clickable span; the TextView needs link movement for taps
        // to reach it.
        clickListener?.let { click ->
            spans.add(object : SimpleClickableSpan() {
                override fun onClick(v: View) {
                    click.invoke(v)
                }
            })
        }
    }

    private fun applyParagraphSpans() {
        alignment?.let {
            spans.add(AlignmentSpan.Standard(it))
        }
        lineSpacing?.let {
            spans.add(LineSpacingSpan(it.dpToPixel()))
        }
        // Each side falls back to defaultPadding, then to 0. Example: top null, default 8 and
        // bottom 4 give top 8 and bottom 4 dp. The results are written back, so a later call
        // treats them as set.
        paddingTop = paddingTop ?: defaultPadding ?: 0f
        paddingBottom = paddingBottom ?: defaultPadding ?: 0f
        // A padding span is added only when at least one side is non-zero; the !! cannot throw
        // because both fields were just given non-null values.
        if (paddingTop != 0f || paddingBottom != 0f) {
            spans.add(VerticalPaddingSpan(paddingTop!!.dpToPx(), paddingBottom!!.dpToPx()))
        }
    }

    fun addSpan(span: Any) {
        spans.add(span)
    }

    /**
     * Returns this so the result can be appended elsewhere. With empty text only paragraph spans
     * are made, and they cover whatever the builder already holds, which may have zero length.
     */
    fun build(): SpanBuilder {
        if (text.isNotEmpty()) {
            append(text)
            applyCharacterSpans()
            applyParagraphSpans()
        } else {
            applyParagraphSpans()
        }

        // Every span covers 0 to the current length, so it includes text appended before build;
        // exclusive-exclusive means text later inserted at either end is not covered.
        spans.forEach { span ->
            setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Emptying the list means a second build starts with no old spans, although it appends the
        // text again.
        spans.clear()
        return this
    }

    override fun get(index: Int): Char {
        return super.get(index)
    }
}
