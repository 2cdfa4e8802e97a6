/*
 * Pushes values without suspending; one buffered slot that drops the oldest means a slow collector
 * gets only the newest pending value.
 */
package com.prilanor.android.view.recycler.paging

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ConflatedEvent<T> {
    private val mutableFlow = MutableSharedFlow<T>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val publicFlow: Flow<T> = mutableFlow
    
    val flow: Flow<T> get() = publicFlow
    
    fun emit(value: T) {
        mutableFlow.tryEmit(value)
    }
}
