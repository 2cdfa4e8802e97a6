/*
 * Asks the server whether a rendering task already exists by forwarding one call to an HTTP client
 * built from the given ViewComponent.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.datasource.remote.api.CloudRenderHttpClient
import com.prilanor.android.module.template.data.dto.CloudTaskCheckResultDto

class CloudRenderTaskCheckDataRepo(viewComponent: ViewComponent) : ICloudRenderCheckDataRepo {

    // 数据源
    private val httpClient = CloudRenderHttpClient(viewComponent)

    override suspend fun checkTaskResult(): CloudTaskCheckResultDto {
        return httpClient.checkExistRenderingTask()
    }
}
