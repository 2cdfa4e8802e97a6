/*
 * Handler for repeatWhen that maps each completion to a timer of the transformer's delay and unit,
 * and the timer's tick resubscribes to the source, so polling after success has no stop condition
 * here.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *
 * 描述  成功后进行轮训的机制
 */
class TimerPollingRepeatFunction<T, R>(private val transformer: TimerPollingObservableTransformer<*, *>) : Function<Observable<Any>, ObservableSource<*>> {
    override fun apply(completeObservable: Observable<Any>): ObservableSource<*> {
        return completeObservable.flatMap { Observable.timer(transformer.delay, transformer.timeUnit) }
    }
}
