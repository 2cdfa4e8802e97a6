/*
 * Wraps the callback-based goods-groups request in suspend functions, so coroutine callers get the
 * coin or VIP goods list straight from the call. Both functions send the same request and differ
 * only in which field of the response they return. Request errors are rethrown as exceptions in
 * the caller.
 */
package com.prilanor.android.module.pay.model

import androidx.lifecycle.ViewModel
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.pay.http.PayHttpClient
import com.prilanor.android.module.template.data.entity.GoodsGroupInfoEntity
import com.prilanor.android.module.template.data.entity.GoodsInfoEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PayViewModel(
    viewComponent: ViewComponent
) : ViewModel() {

    /**
     * The client is created on first access without synchronization, so it must be touched from
     * one thread only. It captures the component given at construction.
     */
    private val httpClientLazy = lazy(LazyThreadSafetyMode.NONE) {
        PayHttpClient(viewComponent)
    }

    private val httpClient get() = httpClientLazy.value

    /**
     * 获取金币商城商品
     */
    suspend fun getCoinGoods(): List<GoodsInfoEntity>? {
        // Suspends the caller until onSuccess or onError resumes the continuation.
        return suspendCancellableCoroutine {
            httpClient.fetchGoodsGroups(object : HttpClientBase.PojoCallback<GoodsGroupInfoEntity>() {
                override fun onSuccess(data: GoodsGroupInfoEntity) {
                    it.resume(data.coinGoods)
                }

                override fun onError(e: ClientError?): Boolean {
                    // A null ClientError becomes a bare IllegalStateException, so the caller
                    // always gets a throwable. The base handler's return value is still passed
                    // back to the client.
                    it.resumeWithException(e ?: IllegalStateException())
                    return super.onError(e)
                }
            })
        }
    }

    /**
     * 获取vip商城商品
     */
    suspend fun getVipGoods(): List<GoodsInfoEntity>? {
        // Same request as getCoinGoods, but only the vipServices field of the response is
        // returned.
        return suspendCancellableCoroutine {
            httpClient.fetchGoodsGroups(object : HttpClientBase.PojoCallback<GoodsGroupInfoEntity>() {
                override fun onSuccess(data: GoodsGroupInfoEntity) {
                    it.resume(data.vipServices)
                }

                override fun onError(e: ClientError?): Boolean {
                    it.resumeWithException(e ?: IllegalStateException())
                    return super.onError(e)
                }
            })
        }
    }
}
