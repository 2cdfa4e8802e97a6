/*
 * Turns callback-based HTTP calls for income, wallet and withdrawal data into suspend functions
 * that either return a parsed result or throw ClientError. Each method builds its URL with
 * generateAPIUrl, issues the request through the inherited engine with a typed callback, and
 * bridges that callback to suspendCancellableCoroutine. Write requests use VoidCallback,
 * single-object reads use PojoCallback, and the two paged lists use SidArrayCallback and wrap each
 * page in SidListResult. The class keeps no state of its own, so calls are independent and can run
 * in any order.
 */
package com.prilanor.android.module.promote.data.datasource

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.httpcore.internal.CacheConfig
import com.prilanor.android.httpcore.internal.CacheStrategy
import com.prilanor.android.module.common.core.http.LocalHttpClientBase
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.promote.data.entity.IncomeItemEntity
import com.prilanor.android.module.promote.data.entity.IncomePreviewEntity
import com.prilanor.android.module.promote.data.entity.IncomeSummaryEntity
import com.prilanor.android.module.promote.data.entity.WalletEntity
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The component is handed straight to LocalHttpClientBase, which supplies engine, generateAPIUrl
 * and the callback base classes used below.
 */
class IncomeHttpClient(component: ViewComponent) : LocalHttpClientBase(component) {
    /**
     * 绑定微信
     */
    suspend fun bindWechat(
        wechat: String
    ): Unit = suspendCancellableCoroutine { continuation ->
        engine.put(
            generateAPIUrl("user/withdraw/wallet?code=$wechat"),
            null,
            object : VoidCallback() {
                override fun onError(error: ClientError): Boolean {
                    // The isActive check stops a callback that arrives after cancellation, or a
                    // second callback, from resuming the continuation again, which would throw.
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    // Returning the base class's result keeps the shared error handling in
                    // LocalHttpClientBase running even after the coroutine has failed.
                    return super.onError(error)
                }

                override fun onSuccess() {
                    // Success carries no data here, so the caller only learns that no exception
                    // was thrown.
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        )
    }

    /**
     * 接口 user/income 返回收益预览信息
     */
    suspend fun getIncomePreview(): IncomePreviewEntity = suspendCancellableCoroutine { continuation ->
        engine.get(
            CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl("user/income"),
            null,
            object : PojoCallback<IncomePreviewEntity>() {
                // The request disables caching, so every call reaches the server and this data
                // comes from a fresh response.
                override fun onSuccess(data: IncomePreviewEntity) {
                    if (continuation.isActive) {
                        continuation.resume(data)
                    }
                }

                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    return super.onError(error)
                }
            }
        )
    }

    /**
     * 接口 user/wallet 返回钱包信息
     */
    suspend fun getWalletInfo(): WalletEntity = suspendCancellableCoroutine { continuation ->
        engine.get(
            generateAPIUrl("user/wallet"),
            null,
            object : PojoCallback<WalletEntity>() {
                // Unlike the preview request, this one passes no CacheConfig, so whatever default
                // caching engine.get uses applies to the wallet data.
                override fun onSuccess(data: WalletEntity) {
                    if (continuation.isActive) {
                        continuation.resume(data)
                    }
                }

                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    return super.onError(error)
                }
            }
        )
    }

    /**
     * 请求接口申请提现
     */
    suspend fun applyCash(amount: String): Unit = suspendCancellableCoroutine { continuation ->
        engine.post(
            generateAPIUrl("user/withdraw"),
            mapOf("amount" to amount),
            object : VoidCallback() {
                // The error reaches the caller of applyCash as an exception. The amount is sent as
                // the string it was given, with no parsing or checking here.
                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    return super.onError(error)
                }

                override fun onSuccess() {
                    if (continuation.isActive) {
                        continuation.resume(Unit)
                    }
                }
            }
        )
    }

    /**
     * 提交实名信息, 失败时返回 false
     */
    suspend fun wechatAuth(
        realName: String,
        idNumber: String
    ): Boolean = suspendCancellableCoroutine { continuation ->
        engine.put(
            generateAPIUrl("user/withdraw/identity"),
            mapOf(
                "realName" to realName,
                "idNumber" to idNumber
            ),
            object : VoidCallback() {
                // A successful submission resumes with true instead of Unit, which matches the
                // Boolean contract of this method.
                override fun onSuccess() {
                    if (continuation.isActive) {
                        continuation.resume(true)
                    }
                }

                // Unlike the other methods, this one accepts a nullable error and never rethrows
                // it. Any request failure resumes with false, so callers cannot tell one kind of
                // failure from another.
                override fun onError(error: ClientError?): Boolean {
                    if (continuation.isActive) {
                        continuation.resume(false)
                    }
                    return super.onError(error)
                }
            }
        )
    }

    /**
     * 分红明细记录
     */
    suspend fun getIncomeList(
        sid: String,
        size: Int,
    ): SidListResult<IncomeItemEntity> = suspendCancellableCoroutine { continuation ->
        val parameters = mapOf(
            "sid" to sid,
            "size" to size.toString(),
        )
        // size is converted to text because the parameter map holds only strings. Caching is
        // disabled, so each page is fetched fresh.
        engine.get(
            CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl("checkout/promote/income"),
            parameters,
            object : SidArrayCallback<IncomeItemEntity>() {
                // A failed page is thrown to the caller rather than returned as an empty list.
                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    return super.onError(error)
                }

                // The callback supplies the server's sid, the page items and an optional nextSort.
                // All three are passed through unchanged, and nextSort is stored as extra.
                override fun onSuccess(
                    sid: String,
                    data: MutableList<IncomeItemEntity>,
                    nextSort: String?
                ) {
                    if (continuation.isActive) {
                        continuation.resume(
                            SidListResult(
                                sid = sid,
                                data = data,
                                extra = nextSort
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * 分红总收入记录
     */
    suspend fun getIncomeSummary(
        sid: String,
        size: Int,
    ): SidListResult<IncomeSummaryEntity> = suspendCancellableCoroutine { continuation ->
        val parameters = mapOf(
            "sid" to sid,
            "size" to size.toString(),
        )
        // Follows the same paging contract as getIncomeList, but calls the totals endpoint and
        // yields IncomeSummaryEntity items.
        engine.get(
            CacheConfig.ofStrategy(CacheStrategy.Disable),
            generateAPIUrl("checkout/promote/income/total"),
            parameters,
            object : SidArrayCallback<IncomeSummaryEntity>() {
                override fun onError(error: ClientError): Boolean {
                    if (continuation.isActive) {
                        continuation.resumeWithException(error)
                    }
                    return super.onError(error)
                }

                override fun onSuccess(
                    sid: String,
                    data: MutableList<IncomeSummaryEntity>,
                    nextSort: String?
                ) {
                    // For example, onSuccess("s2", a list of three items, null) resumes with
                    // SidListResult(sid = "s2", those three items, extra = null).
                    if (continuation.isActive) {
                        continuation.resume(
                            SidListResult(
                                sid = sid,
                                data = data,
                                extra = nextSort
                            )
                        )
                    }
                }

            }
        )
    }
}
