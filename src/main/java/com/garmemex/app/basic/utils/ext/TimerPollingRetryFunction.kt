/*
 * Handler for retryWhen that maps each upstream error to a timer of the transformer's delay and
 * unit, and the tick resubscribes, so the error itself is dropped and never reaches the
 * subscriber.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *
 * 描述  错误的时候轮训机制
 */

class TimerPollingRetryFunction<T, R>(private val transformer: TimerPollingObservableTransformer<*, *>) : Function<Observable<Throwable>, ObservableSource<*>> {

    override fun apply(errorObservable: Observable<Throwable>): ObservableSource<*> {
        return errorObservable.flatMap { Observable.timer(transformer.delay, transformer.timeUnit) }
    }
}
