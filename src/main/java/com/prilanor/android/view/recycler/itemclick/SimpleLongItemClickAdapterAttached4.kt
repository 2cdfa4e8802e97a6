/*
 * Runs once the adapter has a RecyclerView and registers a long-click listener on that view's
 * click dispatcher. The finder uses delegate to pick the target view, and the action uses
 * nestedTypeDelegate to match the item.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

class SimpleLongItemClickAdapterAttached4(
    private val adapter: ListAdapter,
    private val wrapper: DisposableWrapper,
    private val delegate: ViewTypeDelegate,
    private val nestedTypeDelegate: ViewTypeDelegate,
    private val action: (item: Any) -> Boolean
) : (RecyclerView) -> Unit {

    override fun invoke(recyclerView: RecyclerView) {
        val clickDispatcher = itemClickDispatcher(recyclerView)

        val listener = clickDispatcher.listen(
            finder = SimpleLongItemClickNestedHolderFinder4(adapter, delegate),
            action = SimpleLongItemClickNestedAction4(adapter, nestedTypeDelegate, action)
        )

        // The listener is kept in the wrapper passed in; SimpleLongItemClickAttach4 passes its
        // per-call itemWrapper here.
        wrapper.add(listener)
    }
}
