package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter

// Registers the long click handlers on the attached RecyclerView and keeps the registration in [wrapper].
class DoOnLongItemClickAttach<ITEM : Any>(
    private val adapter: ListAdapter,
    private val target: (RecyclerView.ViewHolder) -> View,
    private val wrapper: DisposableWrapper,
    private val action: (RecyclerView.ViewHolder, ITEM) -> Boolean
) : (RecyclerView) -> Unit {
    /**
     * Each call adds another registration to [wrapper]. No interval is passed here, unlike the
     * click variant; target and action share [adapter].
     */
    override fun invoke(it: RecyclerView) {
        wrapper.add(
            it.dispatcherOf().onItemLongClick(
                DoOnLongItemClickTarget(adapter, target),
                DoOnLongItemClickAction(adapter, action)
            )
        )
    }
}
