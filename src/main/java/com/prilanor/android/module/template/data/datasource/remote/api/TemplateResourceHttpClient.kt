/*
 * Fetches template data for a topic id from two HTTP endpoints and exposes each fetch as a suspend
 * call. Each method starts a GET on the inherited engine with a callback. It then suspends until
 * that callback resumes it with the parsed entity, or with the ClientError thrown as an exception.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import kotlinx.coroutines.suspendCancellableCoroutine

internal class TemplateResourceHttpClient(viewComponent: ViewComponent, ) : LocalHttpClientBase(viewComponent) {

    companion object {}

    /**
     * Resolves with the render JSON parsed from the "topic/render/" path joined with topicId.
     */
    suspend fun queryTemplateRenderJsonData(topicId: String) = suspendCancellableCoroutine<CloudRenderTplResourceJsonEntity> { c ->
        engine.get(
            generateAPIUrl(HttpHelper.joinUrl("topic/render/", topicId)),
            null,
            object : PojoCallback<CloudRenderTplResourceJsonEntity>() {
                override fun onSuccess(data: CloudRenderTplResourceJsonEntity) {
                    c.resumeWith(Result.success(data))
                }

                override fun onError(error: ClientError): Boolean {
                    c.resumeWith(Result.failure(error))
                    // The continuation is already resumed with the failure, so the value
                    // super.onError returns does not change what the caller receives.
                    return super.onError(error)
                }
            }
        )
    }

    /**
     * Parses the response as MTopicEntity, then copies only its cipher and footage fields into the
     * returned entity.
     */
    suspend fun queryTemplateMakeResource(topicId: String) = suspendCancellableCoroutine<TemplateMakeResourceEntity> { c ->
        engine.get(
            generateAPIUrl(HttpHelper.joinUrl("topic/resource/", topicId)),
            null,
            object : PojoCallback<MTopicEntity>() {
                override fun onSuccess(data: MTopicEntity) {
                    // topicId comes from the request argument rather than the response, so the
                    // result carries the id that was asked for.
                    val entity = TemplateMakeResourceEntity(
                        topicId,
                        encryptCipher = data.encryptCipher,
                        footageUrl = data.footageUrl,
                        footageHash = data.footageHash,
                    )
                    c.resumeWith(Result.success(entity))
                }

                override fun onError(error: ClientError): Boolean {
                    c.resumeWith(Result.failure(error))
                    return super.onError(error)
                }
            }
        )
    }
}
