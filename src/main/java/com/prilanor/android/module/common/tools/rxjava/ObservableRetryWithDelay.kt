package com.prilanor.android.module.common.tools.rxjava

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

/**
 * Rx Retry with delay in Observable
 *
 * 带延迟的重试具体实现类
 *
 * @param maxRetryCount 最大重试次数,N = 1 则表示 最多执行N+1次
 * @param delay 重试延迟时长,默认一秒
 * @param unit 延迟时间单位
 * */
class ObservableRetryWithDelay(private val maxRetryCount: Int = 1,
                               private val delay: Long = 1,
                               private val unit: TimeUnit = TimeUnit.SECONDS)
    : Function<Observable<Throwable>, ObservableSource<*>> {

    // 重试次数
    private var retryCount = 0

    /**
     * With maxRetryCount 2, errors one and two each wait the delay and the third propagates, so
     * there are three attempts in all.
     */
    private fun handleRetry(throwable: Throwable): ObservableSource<*>{
        retryCount++
        return if (retryCount <= maxRetryCount) Observable.timer(delay, unit)
        else Observable.error<Any>(throwable)
    }

    /**
     * Each upstream error maps to either a delayed tick that retries or the error that terminates.
     */
    override fun apply(errorObservable: Observable<Throwable>): ObservableSource<*> =
        errorObservable.flatMap { handleRetry(it) }

}
