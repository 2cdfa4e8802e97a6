/*
 * Fetches error code configuration through a new ErrorCodeHttpClient bound to the given component
 * on each call.
 */
package com.prilanor.android.module.common.data.remote

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.data.remote.api.ErrorCodeHttpClient

class ConfigInfoRemoteDataSourceImpl : ConfigInfoRemoteDataSource {

    override suspend fun fetchErrorCodeConfig(component: ViewComponent): String? {
        // Null here means the request failed.
        return ErrorCodeHttpClient(component).getErrorCodeConfig()
    }
}
