/*
 * Does the deferred part of a throttled item click setup. When invoked with a RecyclerView, it
 * registers on that view's dispatcher with the attach-variant target finder and action invoker. It
 * then adds the returned disposable to the wrapper it shares with the caller.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

/**
 * Target and action take separate delegates with their own item types T and K. The shown callers
 * pass the same delegate for both.
 */
internal class ItemClickAttachRegistrar<T : Any, K : Any>(
    private val adapter: ListAdapter,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val targetDelegate: ViewTypeDelegate<T, *>,
    private val target: (ViewHolder) -> View,
    private val actionDelegate: ViewTypeDelegate<K, *>,
    private val action: (ViewHolder, K) -> Unit
) : (RecyclerView) -> Unit {
    override fun invoke(it: RecyclerView) {
        val disposable = it.itemClickDispatcher().onItemClick(
            intervalMs,
            targetFinder = ItemClickAttachTargetFinder(adapter, targetDelegate, target),
            actionInvoker = ItemClickAttachActionInvoker(adapter, actionDelegate, action)
        )
        wrapper.add(disposable)
    }
}
