/*
 * Sealed states for opening a cloud-render template, so a when over them can be exhaustive. They
 * cover loading, download success or failure, render JSON with optional download URLs, final
 * success with the template entity and an optional order id, and failure.
 */
package com.prilanor.android.module.template.data.dto

import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity

sealed class OpenCloudTplMakeState {

    object ResourceLoading : OpenCloudTplMakeState()

    data class DownloadCloudRenderTplResSuccess(val jsonEntity: CloudRenderTplResourceJsonEntity) : OpenCloudTplMakeState()

    object DownloadFailure: OpenCloudTplMakeState()

    data class Success(val jsonEntity: CloudRenderTplResourceJsonEntity, val tplEntity: MTopicEntity, val orderId: String?) : OpenCloudTplMakeState()

    data class RenderJsonSuccess(val jsonEntity: CloudRenderTplResourceJsonEntity, val downloadUrls: List<String>?) : OpenCloudTplMakeState()

    object Failed: OpenCloudTplMakeState()
}
