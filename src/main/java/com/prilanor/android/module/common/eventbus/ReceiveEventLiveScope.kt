/*
 * Collects the shared event stream only while the owner's lifecycle is at or above the state that
 * lifeEvent leads to. Matching events go to the block through ReceiveEventLiveCollector.
 */
package com.prilanor.android.module.common.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope

class ReceiveEventLiveScope internal constructor(
    private val owner: LifecycleOwner,
    private val lifeEvent: Lifecycle.Event,
    private val tags: Array<out String>,
    private val block: suspend CoroutineScope.(Any) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // targetState turns the event into a state; for example, ON_RESUME gives RESUMED and
        // ON_PAUSE gives STARTED. Collection is cancelled below that state and restarts when the
        // lifecycle reaches it again.
        Channel.instance.events().flowWithLifecycle(owner.lifecycle, lifeEvent.targetState).collect(ReceiveEventLiveCollector(tags, block, scope))
    }
}
