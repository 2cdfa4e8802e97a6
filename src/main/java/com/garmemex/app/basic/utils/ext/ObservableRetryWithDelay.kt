/*
 * Same retry policy as the Flowable variant, for Observable.retryWhen: each error is mapped to a
 * delayed timer emission that triggers a resubscription, and the error passes through once the
 * count exceeds maxRetryCount.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ObservableRetryWithDelay(
    private val maxRetryCount: Int = 1,
    private val retryDelay: Long = 1,
    private val timeUnit: TimeUnit = TimeUnit.SECONDS
) : Function<Observable<Throwable>, ObservableSource<*>> {

    /**
     * Held on the instance and never reset, so reusing one instance for several subscriptions
     * shares a single retry budget.
     */
    private var retryCount = 0

    override fun apply(errorObservable: Observable<Throwable>): ObservableSource<*> {
        return errorObservable
            .flatMap(Function<Throwable, ObservableSource<*>> { throwable ->
                if (++retryCount <= maxRetryCount) {
                    return@Function Observable.timer(retryDelay, timeUnit)  //重试
                } else {
                    return@Function Observable.error<Any>(throwable)
                }
            })
    }
}
