package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter

// Registers the long click handlers on the attached RecyclerView and keeps the registration in [wrapper].
class SimpleLongItemClickAttach<ITEM : Any>(
    private val adapter: ListAdapter<*, *>,
    private val wrapper: DisposableWrapper,
    private val action: (ITEM) -> Boolean
) : (RecyclerView) -> Unit {
    /**
     * Each call adds another registration to [wrapper]. No interval is passed here, unlike the
     * click attach classes.
     */
    override fun invoke(recyclerView: RecyclerView) {
        wrapper.add(
            recyclerView.itemClickDispatcher().onItemLongClick(
                SimpleLongItemClickNestedTarget(adapter),
                SimpleLongItemClickNestedAction(adapter, action)
            )
        )
    }
}
