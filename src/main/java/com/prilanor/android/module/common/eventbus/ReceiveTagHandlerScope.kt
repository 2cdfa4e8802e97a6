/*
 * On invoke, collects the shared event stream into a ReceiveTagHandlerCollector bound to the
 * caller's scope, and suspends until cancelled or completed.
 */
package com.prilanor.android.module.common.eventbus

import kotlinx.coroutines.CoroutineScope

internal class ReceiveTagHandlerScope internal constructor(private val tags: Array<out String>, private val block: suspend CoroutineScope.(String) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Channel.instance.events().collect(ReceiveTagHandlerCollector(tags, block, scope))
    }
}
