/*
 * Base holding the stop check, delay and unit that TimerPollingUntilRepeatFunction and
 * TimerPollingUntilRetryFunction read each time the source ends.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

abstract class TimerPollingUntilObservableTransformer<Upstream, Downstream>(
    val cancelFilter: () -> Boolean,
    val delay: Long,
    val timeUnit: TimeUnit
) : ObservableTransformer<Upstream, Downstream>
