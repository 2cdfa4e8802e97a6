/*
 * Installs an item click handler on the RecyclerView passed to invoke. It pairs a
 * ClickTargetFinder4b and an ItemClickDispatch4b built from the same adapter, then adds the handle
 * that clickWithInterval returns to the given wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class AttachedClickRegistration4(
    private val adapter:ListAdapter,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val finderDelegate:ViewTypeDelegate<*,*>,
    private val dispatchDelegate:ViewTypeDelegate<*,*>,
    private val action: Any.() -> Unit
):Function1<RecyclerView,Unit>{

    override fun invoke(it: RecyclerView) {
        // Uses the RecyclerView handed in at call time, not one read from the adapter.
        val d = dispatcherOf(it).clickWithInterval(
            intervalMs,
            ClickTargetFinder4b(adapter,finderDelegate),
            ItemClickDispatch4b(adapter,dispatchDelegate,action)
        )
        wrapper.add(d)
    }
}
