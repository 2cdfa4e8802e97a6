/*
 * Joins several styled segments into one text and can push the result into a TextView. Each
 * appendSpan call makes a SpanBuilder on the application context, runs the caller's block, builds
 * it and appends it to the combined buffer; builders are kept only when a target was given.
 * applyToTarget turns on link movement if any segment has a click listener, sets the text, then
 * clears both buffers.
 */
package com.prilanor.android.module.common.widget.spannable

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.extensions.applyLinkMovement
import com.prilanor.android.module.common.widget.spannable.span.RadiusLabelSpanOpts
import com.prilanor.android.module.common.widget.spannable.span.RadiusLabelTextSpan
import com.prilanor.android.componentization.ServiceRegistry

class SpanCombine(
    private val target: TextView? = null,
) : SpanAppend {
    @AutoWired @Transient private lateinit var appAPI: AppAPI

    private val combined = SpannableStringBuilder()
    private val builders = target?.let { arrayListOf<SpanBuilder>() }

    init {
        // The lookup must return an AppAPI; a null result throws while the object is being
        // constructed.
        appAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    override fun appendRadiusLabel(
        text: CharSequence,
        init: () -> RadiusLabelSpanOpts
    ) {
        val labelOpts = init()
        // The label options are produced before the segment is built, and the label span is added
        // to the list that build then applies.
        appendSpan(text) {
            addSpan(RadiusLabelTextSpan(labelOpts))
        }
    }

    override fun appendSpan(text: CharSequence, init: (SpanBuilder.() -> Unit)?) {
        SpanBuilder(appAPI.getApplication()).apply {
            this.text = text
            init?.invoke(this)
            build()
            combined.append(this)
            builders?.add(this)
        }
    }

    fun applyToTarget() {
        target ?: return
        // Without a target both guards return, so the combined text is never cleared here.
        builders ?: return
        // clickable spans need the target to handle span clicks
        builders.firstOrNull { it.clickListener != null }?.let {
            target.applyLinkMovement()
        }
        target.text = combined
        // Both buffers are emptied, so later appends start a new combined text.
        builders.clear()
        combined.clear()
    }
}
