/*
 * Wraps a Flowable so that each error and each completion is followed, after delay in timeUnit, by
 * a new subscription, so it polls with no stop condition and upstream errors are swallowed.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

class TimerPollingFlowableTransformer<Upstream, Downstream>(private val delay: Long, private val timeUnit: TimeUnit)
    : FlowableTransformer<Upstream, Upstream> {

    override fun apply(upstream: Flowable<Upstream>): Publisher<Upstream> {
        return upstream.retryWhen { it.flatMap { Flowable.timer(delay, timeUnit) } }
                .repeatWhen { it.flatMap { Flowable.timer(delay, timeUnit) } }
    }
}
