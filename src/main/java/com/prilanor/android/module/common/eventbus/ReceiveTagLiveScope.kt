/*
 * Collects tag signals from the shared stream only while the owner's lifecycle is at least
 * lifeEvent's target state, handing listed tags to the block through ReceiveTagLiveCollector.
 */
package com.prilanor.android.module.common.eventbus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope

internal class ReceiveTagLiveScope internal constructor(
    private val owner: LifecycleOwner,
    private val lifeEvent: Lifecycle.Event,
    private val tags: Array<out String>,
    private val block: suspend CoroutineScope.(String) -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // For example, ON_START targets STARTED: collection stops after onStop and resumes after
        // the next onStart.
        Channel.instance.events().flowWithLifecycle(owner.lifecycle, lifeEvent.targetState).collect(ReceiveTagLiveCollector(tags, block, scope))
    }
}
