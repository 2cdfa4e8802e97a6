/*
 * Registers a click handler for items of one view type. If the adapter already has a RecyclerView,
 * it registers there at once; otherwise AdapterAttachDisposable waits and then runs
 * SimpleItemClickRecyclerAction. Both paths pair a SimpleItemClickTarget with a
 * SimpleItemClickAction on the item click dispatcher, throttled by intervalMs. The result lands in
 * a fresh DisposableWrapper, which is added to the caller's wrapper so that owner can dispose it.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.Disposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleItemClickAttachAction(
    private val delegate: ViewTypeDelegate<*, *>,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val action: (Any) -> Unit,
) : (RecyclerView) -> Unit {
    override fun invoke(it: RecyclerView) {
        val adapter = delegate.getAdapter()
        val registrationWrapper = DisposableWrapper()
        val recyclerView = adapter.recyclerView
        // Register at once if the adapter is attached, otherwise wait until it gets attached
        val disposable: Disposable = if (recyclerView != null) {
            // The registration goes into registrationWrapper right away, and no attach wait is
            // pending, so this branch yields an empty disposable.
            registrationWrapper.add(recyclerView.itemClickDispatcher().onItemClick(
                intervalMs,
                SimpleItemClickTarget(adapter, delegate),
                SimpleItemClickAction(adapter, delegate, action)
            ))
            emptyDisposable()
        } else {
            AdapterAttachDisposable().attach(
                adapter,
                SimpleItemClickRecyclerAction(
                    adapter,
                    intervalMs,
                    registrationWrapper,
                    delegate,
                    delegate,
                    action
                )
            )
        }
        // Kept with the registration so a pending attach wait is disposed along with registrationWrapper.
        registrationWrapper.setDisposable(disposable)
        // The caller's wrapper owns registrationWrapper.
        wrapper.add(registrationWrapper)
    }
}
