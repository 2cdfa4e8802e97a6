/*
 * Fetches a single topic's detail as an MTopicEntity from a suspend function, bridging the
 * engine's callback into a coroutine.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.template.data.entity.MTopicEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TemplateDetailHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    /**
     * The topic id is joined onto "topic/" as given, without URL encoding, and type is sent as a
     * param. For example, topicId "42" with type "video" requests the path for 42 with
     * {type=video}.
     */
    suspend fun queryTemplateDetail(topicId: String, type: String): MTopicEntity {
        return suspendCancellableCoroutine { coroutine ->
            val params = mutableMapOf("type" to type)
            engine.get(
                generateAPIUrl(HttpHelper.joinUrl("topic/", topicId)),
                params,
                object : HttpClientBase.PojoCallback<MTopicEntity>() {
                    override fun onSuccess(data: MTopicEntity) {
                        coroutine.resume(data)
                    }

                    override fun onError(error: ClientError): Boolean {
                        // Failures reach the caller as a thrown ClientError, while super.onError
                        // still supplies the callback's return value.
                        coroutine.resumeWithException(error)
                        return super.onError(error)
                    }
                }
            )
        }
    }

    companion object
}
