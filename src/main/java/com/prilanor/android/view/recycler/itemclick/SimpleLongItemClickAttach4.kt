/*
 * Sets up a long-click listener for one view type's items, whether or not the adapter is attached
 * yet. If it is attached, the finder and action are registered at once. If not, an
 * AdapterAttachDisposable runs SimpleLongItemClickAdapterAttached4 later. Either way the result
 * sits in a per-call wrapper that is added to the outer wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickAttach4(
    private val delegate: ViewTypeDelegate,
    private val wrapper: DisposableWrapper,
    private val action: (item: Any) -> Boolean
) : (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) {
        val adapter = delegate.adapter

        val itemWrapper = DisposableWrapper()
        val attachedRecyclerView = adapter.recyclerView
        // The listener goes on the RecyclerView that the adapter reports, not on the recyclerView
        // argument.
        val disposable = if (attachedRecyclerView != null) {
            itemWrapper.add(
                itemClickDispatcher(attachedRecyclerView)
                    .listen(
                        finder = SimpleLongItemClickHolderFinder4(adapter, delegate),
                        action = SimpleLongItemClickAction4(adapter, delegate, action)
                    )
            )
            // Nothing is pending in this branch, so the wrapper gets an empty disposable.
            emptyDisposable()
        } else {
            // recyclerView do not attach, wait for adapter attached recyclerView
            val adapterAttachDisposable = AdapterAttachDisposable()
            // The same delegate is passed both as the finder delegate and as the nested type
            // delegate.
            adapterAttachDisposable.attach(
                adapter, SimpleLongItemClickAdapterAttached4(
                    adapter, itemWrapper, delegate, delegate, action
                )
            )
        }

        itemWrapper.setDisposable(disposable)
        wrapper.add(itemWrapper)
    }
}
