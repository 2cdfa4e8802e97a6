/*
 * Collects a flow whenever the lifecycle reaches the given state, cancelling collection below that
 * state and restarting it on return.
 */
package com.prilanor.android.module.common.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class RepeatOnLifecycleBuilder<T>(
    private val flow: Flow<T>,
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State
) {
    fun launchIn(scope: CoroutineScope) = scope.launch {
        lifecycle.repeatOnLifecycle(state) {
            // Values are dropped here, so any work belongs in the flow's own operators.
            flow.collect()
        }
    }
}
