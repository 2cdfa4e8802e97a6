/*
 * On invoke, collects the shared event stream for as long as the caller's coroutine runs, feeding
 * tag-matched events to the block.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope

class ReceiveEventScope internal constructor(private val tags: Array<out String>, private val block: suspend CoroutineScope.(Any) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Channel.instance.events().collect(ReceiveEventCollector(tags, block, scope))
    }
}
