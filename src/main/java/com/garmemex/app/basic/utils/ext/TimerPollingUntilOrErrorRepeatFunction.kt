/*
 * Observable repeatWhen handler whose settings come from a
 * TimerPollingUntilOrErrorObservableTransformer. Each completion either ends the stream with
 * TimerPollingOverException or schedules a resubscription after the transformer's delay. Source
 * errors are not routed here.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 *
 * 描述  成功后进行轮训的机制
 */
class TimerPollingUntilOrErrorRepeatFunction<T, R>(private val transformer: TimerPollingUntilOrErrorObservableTransformer<*, *>)
    : Function<Observable<Any>, ObservableSource<*>> {

    override fun apply(completeObservable: Observable<Any>): ObservableSource<*> {
        return completeObservable.flatMap {
            // The check is read through the transformer at every completion, so its current result
            // decides each round.
            if (transformer.cancelFilter()) {
                Observable.error(TimerPollingOverException("timerPolling is cancel"))
            } else {
                Observable.timer(transformer.delay, transformer.timeUnit)
            }
        }
    }

}
