package com.garmemex.app.basic.utils.ext

import io.reactivex.ObservableTransformer
import java.util.concurrent.TimeUnit

/**
 *
 * 描述  完成后延时轮询 , 直到 cancelFilter 返回 true 或出现错误
 */
abstract class TimerPollingUntilOrErrorObservableTransformer<Upstream, Downstream>(val cancelFilter: () -> Boolean, val delay: Long, val timeUnit: TimeUnit) : ObservableTransformer<Upstream, Downstream>
