/*
 * Sets up an item long click for one delegate's view type on the dispatcher of the adapter's
 * RecyclerView. Unlike the plain click setup, it takes no interval. With no RecyclerView yet, a
 * LongItemClickAttachRegistrar is given to AdapterAttachDisposable. Otherwise onItemLongClick is
 * called at once with the long-click target finder and action invoker. A new DisposableWrapper
 * gathers these results and is stored in outerWrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class LongItemClickAttach<T : Any>(
    private val delegate: ViewTypeDelegate<T, *>,
    private val outerWrapper: DisposableWrapper,
    private val target: (ViewHolder) -> View,
    private val action: (ViewHolder, T) -> Unit
) : (RecyclerView) -> Unit {
    override fun invoke(it: RecyclerView) {
        val adapter = delegate.adapter
        // This wrapper is handed to the registrar and also used directly, so both branches report
        // into the one wrapper that outerWrapper holds.
        val wrapper = DisposableWrapper()
        val disposable = when (val rv = adapter.recyclerView) {
            null -> {
                AdapterAttachDisposable().attach(adapter, LongItemClickAttachRegistrar(
                    adapter = adapter,
                    wrapper = wrapper,
                    targetDelegate = delegate,
                    target = target,
                    actionDelegate = delegate,
                    action = action
                ))
            }
            else -> {
                wrapper.add(rv.itemClickDispatcher().onItemLongClick(
                    targetFinder = LongItemClickTargetFinder(adapter, delegate, target),
                    actionInvoker = LongItemClickActionInvoker(adapter, delegate, action)
                ))
                emptyDisposable()
            }
        }
        wrapper.setDisposable(disposable)
        outerWrapper.add(wrapper)
    }

}
