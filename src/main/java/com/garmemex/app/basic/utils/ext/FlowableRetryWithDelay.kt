/*
 * Retry policy for Flowable.retryWhen: each upstream error becomes a timer, and the timer's
 * emission makes retryWhen resubscribe, until more than maxRetryCount errors are seen and the
 * error ends the stream.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class FlowableRetryWithDelay(
    private val maxRetryCount: Int = 1,
    private val retryDelay: Long = 1,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : Function<Flowable<Throwable>, Publisher<*>> {
    /**
     * Never reset, so one instance counts errors over its whole life; with the default 1, the
     * first error retries and the second is rethrown.
     */
    private var retryCount = 0

    override fun apply(errorFlowable: Flowable<Throwable>): Publisher<*> {
        return errorFlowable
            .flatMap(Function<Throwable, Publisher<*>> { throwable ->
                if (++retryCount <= maxRetryCount) {
                    return@Function Flowable.timer(retryDelay, timeUnit)  //重试
                } else {
                    return@Function Flowable.error<Any>(throwable)
                }
            })
    }
}
