/*
 * Maps a stream of errors either to a delay timer or to an error, which fits retryWhen: each error
 * waits before resubscribing until the retry budget is spent, then passes downstream.
 */
package com.prilanor.android.module.common.tools.rxjava

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import org.reactivestreams.Publisher

/**
 * Rx Retry with delay in Flowable
 *
 * 带延迟的重试具体实现类
 *
 * @param maxRetryCount 最大重试次数,默认一次
 * @param delay 重试延迟时长,默认一秒
 * @param unit 延迟时间单位
 * */
class FlowableRetryWithDelay(private val maxRetryCount: Int = 1,
                             private val delay: Long = 1,
                             private val unit: TimeUnit = TimeUnit.SECONDS)
    : Function<Flowable<Throwable>, Publisher<*>> {

    // 重试次数
    private var retryCount = 0

    private fun handleRetry(throwable: Throwable): Publisher<*>{
        // The count belongs to the instance and is never reset, so with maxRetryCount 1 the first
        // error waits and the second is rethrown.
        retryCount++
        return if (retryCount <= maxRetryCount) Flowable.timer(delay, unit)
        else Flowable.error<Any>(throwable)
    }

    override fun apply(errorFlowable: Flowable<Throwable>): Publisher<*> =
        errorFlowable.flatMap { handleRetry(it) }

}
