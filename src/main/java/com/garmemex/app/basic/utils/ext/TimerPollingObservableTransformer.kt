/*
 * Base holding the delay and unit that TimerPollingRepeatFunction and TimerPollingRetryFunction
 * read when timing each resubscription.
 */
package com.garmemex.app.basic.utils.ext

import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

abstract class TimerPollingObservableTransformer<Upstream, Downstream>(val delay: Long, val timeUnit: TimeUnit) :
    ObservableTransformer<Upstream, Downstream>
