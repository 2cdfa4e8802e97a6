/*
 * Adds a Flowable polling operator that resubscribes to the source after a delay each time it
 * fails or completes, running the stop check at each such ending. Items pass through unchanged.
 * For example, with delay 5 and SECONDS, a completion at 0s brings a new subscription at 5s, until
 * a true check ends the stream with TimerPollingOverException.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import java.util.concurrent.TimeUnit

/**
 *
 * 描述  当出现异常或者完成的时候延时进行重新操作,直到 cancelFilter 返回 true 时以 TimerPollingOverException 结束
 */
fun <T> Flowable<T>.timerPollingUntil(
        delay: Long,
        timeUnit: TimeUnit,
        cancelFilter: () -> Boolean): Flowable<T> {
    // 操作符
    return compose(FlowableTransformer<T, T> {
        upstream ->
        upstream
                // 发送错误异常的时候的操作
                .retryWhen {
                    errors ->
                    errors.flatMap {
                        // Runs once per upstream error, not per item, and a true result replaces
                        // that error with TimerPollingOverException.
                        if (cancelFilter()) {
                            Flowable.error(TimerPollingOverException("timerPolling is cancel"))
                        } else {
                            Flowable.timer(delay, timeUnit)
                        }
                    }
                }
                // 完成的时候的操作
                .repeatWhen {
                    completes ->
                    completes.flatMap {
                        if (cancelFilter()) {
                            Flowable.error(TimerPollingOverException("timerPolling is cancel"))
                        } else {
                            Flowable.timer(delay, timeUnit)
                        }
                    }
                }
    })
}
