/*
 * Handles the "promote" host: when the URI path contains "income/list" and an activity is present,
 * it opens the income list through the injected promote API.
 */
package com.garmemex.app.core.scheme.router

import android.app.Activity
import android.net.Uri

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.PromoteApi
import com.prilanor.android.module.promote.provider.PromoteProvider
import com.garmemex.app.core.scheme.ISchemeRouter

class PromoteSchemeRouter : ISchemeRouter {

    /**
     * This defaults to PromoteProvider, AutoWired marks it for injection, and Transient keeps the
     * field out of JVM serialization.
     */
    @AutoWired
    @Transient
    private var promoteApi: PromoteApi = PromoteProvider()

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
            "promote" -> {
                uri.path?.let {
                    if (it.contains("income/list")) {
                        activity?.let {
                            promoteApi.forwardIncomeList(it)
                        }
                    }
                }
                // True is returned for any promote URI, including a null path or one that opens
                // nothing.
                return true
            }
        }

        return false
    }
}
