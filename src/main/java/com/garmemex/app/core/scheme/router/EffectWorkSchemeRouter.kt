/*
 * Handles scheme URIs whose host is "works". A URI path carrying a task id opens the cloud render
 * complete page for that id, and an empty path opens the effect work list. Both pages go through
 * the injected template route API, and only when the activity is a ViewComponent.
 */
package com.garmemex.app.core.scheme.router

import android.app.Activity
import android.net.Uri

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.template.api.TemplateRouteAPI
import com.prilanor.android.module.template.provider.TemplateRouterServiceProvider
import com.garmemex.app.core.scheme.ISchemeRouter

class EffectWorkSchemeRouter : ISchemeRouter {

    @AutoWired
    @Transient
    private var templateRouterAPI: TemplateRouteAPI = TemplateRouterServiceProvider()

    override fun route(
        activity: Activity?,
        uri: Uri,
        scheme: String?,
        host: String,
        path: String?,
        queryMap: Map<String, String?>?
    ): Boolean {
        if (host.isEmpty()) return false

        when (host) {
            "works" -> {
                // Only the first slash is removed, so "/a/b" gives task id "a/b"; a null path
                // gives an empty id and leads to the list page.
                var taskId = uri.path?.replaceFirst("/".toRegex(), "") ?: ""

                if (taskId.isNotEmpty()) {
                    (activity as? ViewComponent)?.let {
                        templateRouterAPI.forwardCloudRenderCompletePage(it, taskId, null)
                    }
                } else {
                    (activity as? ViewComponent)?.let {
                        templateRouterAPI.forwardEffectWorkListPage(it)
                    }
                }

                // True is returned even when the activity is not a ViewComponent and nothing
                // opens.
                return true
            }
        }

        return false
    }
}
