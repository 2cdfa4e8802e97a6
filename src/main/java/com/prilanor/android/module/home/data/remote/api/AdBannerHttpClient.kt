/*
 * Turns the engine's callback-based request to the ad/all endpoint into a suspend call.
 * queryBannerByType suspends the coroutine and sends an uncached GET with the banner type as its
 * only query parameter. It then resumes with the parsed list, or throws the ClientError passed to
 * onError.
 */
package com.prilanor.android.module.home.data.remote.api

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.home.data.entity.AdInfoEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 广告条 HTTP 客户端。
 *
 * 继承 [LocalHttpClientBase]，封装广告条列表查询接口；
 * 返回类型为 [AdInfoEntity] 列表。
 */
class AdBannerHttpClient(viewComponent: ViewComponent) :
    LocalHttpClientBase(viewComponent) {

    /**
     * 根据广告条类型查询广告条列表。
     *
     * 请求 ad/all 接口（参数 type），不使用缓存，返回 [AdInfoEntity] 列表。
     */
    suspend fun queryBannerByType(type: String): List<AdInfoEntity> {
        // No cancellation handler is registered, so cancelling the caller ends the wait but does
        // not stop the engine request.
        return suspendCancellableCoroutine { continuation ->
            engine.get(
                CacheConfig.ofStrategy(CacheStrategy.Disable),
                generateAPIUrl(AD_ALL_URL),
                mapOf("type" to type),
                object : HttpClientBase.ArrayCallback<AdInfoEntity>() {
                    override fun onError(error: ClientError): Boolean {
                        // The ClientError is rethrown at the suspension point, so the caller gets
                        // an exception rather than an empty list.
                        continuation.resumeWithException(error)
                        return true
                    }

                    override fun onSuccess(data: MutableList<AdInfoEntity>, tag: String?) {
                        // The mutable list from the callback is returned as is.
                        continuation.resume(data)
                    }
                }
            )
        }
    }

    private companion object {
        const val AD_ALL_URL = "ad/all"
    }
}
