/*
 * Loads one page of hot search keywords for a given type as a suspending call. It wraps the
 * engine's GET callback in a cancellable coroutine that returns the string list or throws the
 * ClientError.
 */
package com.prilanor.android.module.home.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class SearchHttpClient(viewComponent: ViewComponent) : LocalHttpClientBase(viewComponent) {

    companion object {}

    /**
     * 获取指定当type下的热搜词
     */
    suspend fun getHotKeyWordListByType(type: String, page: Int, pageSize: Int): List<String> {
        return suspendCancellableCoroutine { continuation ->
            val params = mapOf(
                "type" to type,
                "page" to page.toString(),
                "pagesize" to pageSize.toString()
            )
            val apiUrl = generateAPIUrl("topic/keyword/hot")
            // Unlike the topic-list request, no cache config is given here and no component is
            // passed to the callback.
            engine.get(apiUrl, params, object : HttpClientBase.ArrayCallback<String>() {
                override fun onSuccess(data: MutableList<String>, e: String?) {
                    // The second callback argument is ignored, and the keyword list is returned
                    // unchanged.
                    continuation.resume(data)
                }
                override fun onError(e: ClientError): Boolean {
                    // A request failure is thrown to the caller as the ClientError itself.
                    continuation.resumeWithException(e)
                    return true
                }
            })
        }
    }


}
