/*
 * Looks up and creates share links through suspend calls, and reports events to an external
 * endpoint. Both lookups turn any ClientError into a null result, so callers see a failed request
 * and a missing link the same way. reportEvent does not suspend. It sends its request through
 * HttpDispatcher with a key read from AppAPI's config, and it clears the clipboard only when the
 * request succeeds.
 */
package com.prilanor.android.module.promote.data.datasource

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.HttpCallback
import com.prilanor.android.httpcore.internal.HttpDispatcher
import com.prilanor.android.httpcore.internal.HttpMethod
import com.prilanor.android.httpcore.internal.HttpRequest
import com.prilanor.android.httpcore.internal.HttpResponse
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.promote.data.entity.ShareLinkEntity
import com.prilanor.android.module.promote.data.entity.SmartChainEntity
import com.selnelio.tools.ClipboardUtils
import com.prilanor.android.componentization.ServiceRegistry
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.Transient

class SmartChainHttpClient(
    component: ViewComponent
) : LocalHttpClientBase(component) {

    /**
     * This is resolved from ServiceRegistry when the client is built. The !! makes construction
     * throw if no AppAPI is registered.
     */
    @AutoWired
    @Transient
    private var appAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * The hashId is placed straight into the query string of the GET URL.
     */
    suspend fun checkLinkHashId(hashId: String): SmartChainEntity? =
        suspendCancellableCoroutine { continuation ->
            engine.get(
                generateAPIUrl("branch/link?hashId=$hashId"),
                null,
                object : HttpClientBase.PojoCallback<SmartChainEntity>() {
                    override fun onSuccess(data: SmartChainEntity) {
                        if (continuation.isActive) continuation.resumeWith(Result.success(data))
                    }

                    // Errors resume with null instead of throwing, and the method returns true
                    // rather than deferring to the base handler.
                    override fun onError(error: ClientError): Boolean {
                        if (continuation.isActive) continuation.resumeWith(Result.success(null))
                        return true
                    }
                }
            )
        }

    /**
     * Sends promoteId as a POST parameter. Like the lookup, it gives null on any error.
     */
    suspend fun generateShareLink(promoteId: String): ShareLinkEntity? =
        suspendCancellableCoroutine { continuation ->
            engine.post(
                generateAPIUrl("branch/link"),
                mapOf("promoteId" to promoteId),
                object : HttpClientBase.PojoCallback<ShareLinkEntity>() {
                    override fun onSuccess(data: ShareLinkEntity) {
                        if (continuation.isActive) continuation.resumeWith(Result.success(data))
                    }

                    override fun onError(error: ClientError): Boolean {
                        if (continuation.isActive) continuation.resumeWith(Result.success(null))
                        return true
                    }
                }
            )
        }

    /** 上报事件，成功后清空剪贴板 */
    fun reportEvent(params: Map<String, String>) {
        // The key is read fresh on each call, so config changes apply to the next event.
        val appKey = appAPI.getConfigInfo().branchKey
        val request = HttpRequest.create(HttpMethod.POST, "https://www.allapp.link/event/")
        // Connect and read each time out after 5000 ms, and failures are not retried.
        request.options()
            .connectTimeout(5000L)
            .readTimeout(5000L)
            .retryOnFailure(false)

        request.addHeader("authorization", "Bearer $appKey")
        params.forEach { request.addParam(it.key, it.value) }
        // The request is dispatched without waiting, so the caller gets no result or error.
        HttpDispatcher.dispatch(request, object : HttpCallback {
            override fun onHttpSuccess(response: HttpResponse): Boolean {
                // On success, the clipboard is overwritten with empty text using the application
                // context.
                ClipboardUtils.copyText(appAPI.getApplication().applicationContext, "")
                return true
            }

            // Canceled and failed requests are ignored, which leaves the clipboard untouched.
            override fun onHttpCanceled(request: HttpRequest) {

            }

            override fun onHttpFailed(response: HttpResponse) {

            }

        })
    }
}
