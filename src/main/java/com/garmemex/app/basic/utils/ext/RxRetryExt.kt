/*
 * Extension that applies FlowableRetryWithDelay through retryWhen, creating one new policy
 * instance per call.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

fun <T> Flowable<T>.retryWithDelay(
    retryCount: Int = 1,
    delay: Long,
    unit: TimeUnit = TimeUnit.SECONDS
): Flowable<T> {
    return this.retryWhen(FlowableRetryWithDelay(retryCount, delay, unit))
}
