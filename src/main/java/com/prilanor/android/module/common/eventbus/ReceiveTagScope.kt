/*
 * On invoke, collects the shared event stream into a ReceiveTagCollector and suspends until the
 * caller's coroutine is cancelled or the flow ends.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope

internal class ReceiveTagScope internal constructor(private val tags: Array<out String>, private val block: suspend CoroutineScope.(String) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Channel.instance.events().collect(ReceiveTagCollector(tags, block, scope))
    }
}
