/*
 * Draws its range in a link color and, on click, passes its url to the AppAPI service looked up in
 * ServiceRegistry.
 */
package com.prilanor.android.module.common.widget.spannable.span

import android.text.TextPaint
import android.view.View
import androidx.annotation.ColorInt
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.R
import com.prilanor.android.module.common.extensions.ContextExtensions
import com.prilanor.android.componentization.ServiceRegistry

class UrlClickableSpan(text: String, private val url: String, @ColorInt private val color: Int = ContextExtensions.getColor(R.color.app_font_link_color)) : SimpleClickableSpan(), DataBindingSpan<String> {

    @Transient
    @AutoWired
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!


    override fun onClick(widget: View) {
        // Only http and https urls open in a web view over the top activity; everything else goes
        // to forwardUrl.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            appAPI.forwardWebView(Navigation.getTopActivity(), url, null)
        } else {
            appAPI.forwardUrl(url)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
