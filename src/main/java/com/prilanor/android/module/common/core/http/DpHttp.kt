/*
 * Acts as the factory for HTTP API services. A Plank built on the base URL creates each service,
 * using one shared default client unless a view component is given; in that case, each call gets a
 * new client carrying that component's handler.
 */
package com.prilanor.android.module.common.core.http

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcommon.plank.Plank
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.componentization.ServiceRegistry

object DpHttp {

    @AutoWired
    private var applicationAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Initialized after applicationAPI in declaration order, which matters because createClient
     * reads applicationAPI.
     */
    private val defaultClient = createClient()

    private val plank = Plank(HttpClientBase.getBaseUrl())

    @JvmStatic
    @JvmOverloads
    fun <T> createService(service: Class<T>,component: ViewComponent? = null) : T {
        return plank.create(service,component?.let { createClient(it) } ?: defaultClient)
    }

    private fun createClient(component: ViewComponent? = null): HttpClientBase {
        return LocalHttpClientBase(applicationAPI.getApplication(), component?.handler)
    }

}
