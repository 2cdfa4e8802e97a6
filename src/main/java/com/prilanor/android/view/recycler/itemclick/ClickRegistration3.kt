/*
 * Installs an item click handler on the RecyclerView passed to invoke, using a ClickTargetFinder3
 * and an ItemClickDispatch3, and adds the handle that clickWithInterval returns to the given
 * wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ClickRegistration3(
    private val adapter:ListAdapter,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val finderDelegate:ViewTypeDelegate<*,*>,
    private val dispatchDelegate:ViewTypeDelegate<*,*>,
    private val action: Any.() -> Unit
):Function1<RecyclerView,Unit>{

    override fun invoke(it: RecyclerView) {
        // finderDelegate goes only to the target finder and dispatchDelegate only to the
        // dispatcher, so callers may pass two different delegates.
        val d = dispatcherOf(it).clickWithInterval(
            intervalMs,
            ClickTargetFinder3(adapter,finderDelegate),
            ItemClickDispatch3(adapter,dispatchDelegate,action)
        )
        wrapper.add(d)
    }
}
