/*
 * Contract for fetching error code configuration text remotely; the result may be null.
 */
package com.prilanor.android.module.common.data.remote

import com.prilanor.android.app.core.ViewComponent

interface ConfigInfoRemoteDataSource {

    suspend fun fetchErrorCodeConfig(component: ViewComponent): String?
}
