/*
 * Adds or removes a topic from the favorites, both through the "topic/favorite/" path joined with
 * the topic id: POST adds and DELETE removes. Each call suspends until the engine answers and
 * reduces the outcome to a Boolean.
 */
package com.prilanor.android.module.template.data.datasource.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpHelper
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class TemplateFavoriteHttpClient(viewComponent: ViewComponent) :
    LocalHttpClientBase(viewComponent) {

    suspend fun addFavorite(topicId: String): Boolean {
        return suspendCancellableCoroutine { coroutine ->
            engine.post(
                generateAPIUrl(HttpHelper.joinUrl("topic/favorite/", topicId)), null,
                object : HttpClientBase.PojoCallback<String>() {
                    override fun onSuccess(data: String) {
                        // The String response body is ignored, and any successful reply counts as
                        // true.
                        coroutine.resume(true)
                    }

                    override fun onError(error: ClientError): Boolean {
                        // Errors are not thrown here. The caller only sees false, and the base
                        // class's onError still runs.
                        coroutine.resume(false)
                        return super.onError(error)
                    }
                }
            )
        }
    }

    suspend fun removeFavorite(topicId: String):Boolean {
        return suspendCancellableCoroutine { coroutine ->
            engine.delete(
                generateAPIUrl(HttpHelper.joinUrl("topic/favorite/", topicId)), null,
                object : HttpClientBase.PojoCallback<String>() {
                    override fun onSuccess(data: String) {
                        coroutine.resume(true)
                    }

                    override fun onError(error: ClientError): Boolean {
                        // As in addFavorite, a failed DELETE resumes with false rather than an
                        // exception.
                        coroutine.resume(false)
                        return super.onError(error)
                    }

                }
            )
        }
    }

    companion object
}
