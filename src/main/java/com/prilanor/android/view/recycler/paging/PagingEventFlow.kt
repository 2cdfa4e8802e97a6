/*
 * Wraps a paging event stream in CancellableFlow and supplies a current-value hook that, after its
 * first call, builds a snapshot from the mediator's list and load states.
 */
package com.prilanor.android.view.recycler.paging

import com.prilanor.android.view.recycler.list.UpdateOp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal class PagingEventFlow<T : Any>(
    scope: CoroutineScope,
    upstream: Flow<PagingEvent<out T>>,
    private val mediator: PagingListMediator<T>
) : CancellableFlow<PagingEvent<out T>>(scope, upstream) {

    /**
     * Cleared by the first getValue call and never set back.
     */
    private var initial: Boolean = true

    // The first call yields nothing; later calls replay the current list as a snapshot.
    override fun getValue(): PagingEvent<T>? {
        if (initial) {
            initial = false
            return null
        }
        // The snapshot is stamped with the list state's version at the moment of the call.
        return PagingEvent.ListStateUpdate(
            UpdateOp.SubmitList(mediator.currentItems()),
            mediator.getLoadStates()
        ).toFusionEvent(mediator.version)
    }
}
