/*
 * Observable repeatWhen handler paired with TimerPollingUntilRetryFunction through a shared
 * TimerPollingUntilObservableTransformer. On each completion it resubscribes after the delay or
 * stops with TimerPollingOverException.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *
 * 描述  成功后进行轮训的机制
 */
class TimerPollingUntilRepeatFunction<T, R>(private val transformer: TimerPollingUntilObservableTransformer<*, *>)
    : Function<Observable<Any>, ObservableSource<*>> {
    override fun apply(completeObservable: Observable<Any>): ObservableSource<*> {
        return completeObservable.flatMap {
            // Runs once per completion, not per item, so a true result is seen only when the
            // current subscription finishes.
            if (transformer.cancelFilter()) {
                Observable.error(TimerPollingOverException("timerPolling is cancel"))
            } else {
                Observable.timer(transformer.delay, transformer.timeUnit)
            }
        }
    }
}
