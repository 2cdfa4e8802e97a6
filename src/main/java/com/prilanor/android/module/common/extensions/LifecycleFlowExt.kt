package com.prilanor.android.module.common.extensions

import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.scan
import androidx.lifecycle.flowWithLifecycle as lifecycleFlow

/**
 * 仅在[lifecycle]不低于[minActiveState]时收集上游，低于时取消，回到该状态时重新收集。
 */
fun <T> Flow<T>.flowWithLifecycle(
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED
): Flow<T> = lifecycleFlow(lifecycle, minActiveState)

/**
 * MVI：把 reducer 流依次作用到状态上，先发出[initial]，之后每个 reducer 发出一个新状态。
 */
fun <S, R> reduceStates(reducers: Flow<R>, initial: S, reduce: suspend (S, R) -> S): Flow<S> =
    reducers.scan(initial, reduce)
