/*
 * Handler for Flowable repeatWhen that asks cancelFilter on each completion. A true result ends
 * the stream with TimerPollingOverException, and a false one waits delay in timeUnit, then
 * resubscribes. As a repeatWhen handler it sees only completions, so an upstream error passes
 * straight through and also ends polling.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 *
 * 描述 完成后延时轮询 , 直到 cancelFilter 返回 true 或出现错误
 */
class TimerPollingUntilOrErrorFlowableFunction<T, R>(
        private val cancelFilter: () -> Boolean,
        private val delay: Long, private val timeUnit: TimeUnit)
    : Function<Flowable<Any>, Publisher<*>> {

    override fun apply(completeFlowable: Flowable<Any>): Publisher<*> {
        return completeFlowable.flatMap {
            if (cancelFilter()) {
                Flowable.error(TimerPollingOverException("timerPolling is cancel"))
            } else {
                Flowable.timer(delay, timeUnit)
            }
        }
    }
}
