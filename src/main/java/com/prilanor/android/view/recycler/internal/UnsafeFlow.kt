/*
 * A cold Flow of Any? whose every collect call runs the block again, directly on the given
 * collector, so each emit goes straight to that collector.
 */
package com.prilanor.android.view.recycler.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class UnsafeFlow(
    private val block: suspend FlowCollector<Any?>.() -> Unit
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.block()
    }
}
