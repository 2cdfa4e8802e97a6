/*
 * Keeps a tag list and a handler. On invoke it collects the shared event stream into a new
 * ReceiveEventHandlerCollector bound to the caller's scope.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope

class ReceiveEventHandlerScope internal constructor(private val tags: Array<out String>, private val block: suspend CoroutineScope.(Any) -> Unit) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        Channel.instance.events().collect(ReceiveEventHandlerCollector(tags, block, scope))
    }
}
