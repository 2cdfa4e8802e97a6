/*
 * Observable retryWhen handler using the same transformer settings as
 * TimerPollingUntilRepeatFunction. Each upstream error leads to a delayed resubscription until the
 * check turns true.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *
 * 描述  错误的时候轮训机制
 */

class TimerPollingUntilRetryFunction<T, R>(private val transformer: TimerPollingUntilObservableTransformer<*, *>) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errorObservable: Observable<Throwable>): ObservableSource<*> {
        return errorObservable.flatMap {
            // A true result replaces the upstream error with TimerPollingOverException, so the
            // original error is never delivered.
            if (transformer.cancelFilter()) {
                Observable.error(TimerPollingOverException("timerPolling is cancel"))
            } else {
                Observable.timer(transformer.delay, transformer.timeUnit)
            }
        }
    }

}
