/*
 * Turns the networking engine's callback requests into suspend functions that load promote topic
 * categories and one page of a topic's promote list. Each call turns off caching, builds its URL
 * with generateAPIUrl and suspends until the engine answers. The parsed list is then returned, or
 * the ClientError is thrown to the caller. Every resume checks isActive, so a callback that
 * arrives after the coroutine is cancelled is dropped.
 */
package com.prilanor.android.module.promote.data.datasource

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.promote.data.entity.PromoteCategory
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException

/**
 * Promote 网络客户端。
 */
class PromoteHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {

    /** 获取主题分类列表 */
    suspend fun getCategories(): List<PromoteCategory> = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl("promote/topic/categories"),
            null,
            object : HttpClientBase.ArrayCallback<PromoteCategory>() {
                // The parsed array comes back to the caller unchanged. An empty server array gives
                // an empty list.
                override fun onSuccess(data: List<PromoteCategory>, msg: String?) {
                    if (continuation.isActive) continuation.resumeWith(Result.success(data))
                }

                // The failure is thrown from the suspend call, while the return value follows the
                // base callback's own error handling.
                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) continuation.resumeWithException(error)
                    return super.onError(error)
                }
            }
        )
    }

    /** 获取推广列表（分页） */
    suspend fun getPromoteList(topicId: String, page: Int, pageSize: Int): ListResult<PromoteEntity> =
        suspendCancellableCoroutine { continuation ->
            val params = mapOf(
                "page" to page.toString(),
                "pageSize" to pageSize.toString()
            )
            // Paging values are sent as strings; for example, page 2 with pageSize 20 becomes
            // page="2" and pageSize="20".
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl("promote/topics/$topicId"),
                params,
                object : HttpClientBase.ArrayCallback<PromoteEntity>() {
                    override fun onSuccess(data: List<PromoteEntity>, msg: String?) {
                        // The response message is paired with the page of entities in ListResult.
                        if (continuation.isActive) continuation.resumeWith(Result.success(ListResult(data, msg)))
                    }

                    // Paging errors reach the caller the same way, as a thrown ClientError.
                    override fun onError(error: ClientError): Boolean {
                        if (continuation.isActive) continuation.resumeWithException(error)
                        return super.onError(error)
                    }
                }
            )
        }
}
