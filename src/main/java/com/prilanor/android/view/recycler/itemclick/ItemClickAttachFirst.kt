/*
 * Sets up a throttled item click for one delegate's view type on the item click dispatcher of the
 * adapter's RecyclerView. If the adapter has no RecyclerView yet, an ItemClickAttachRegistrar is
 * handed to AdapterAttachDisposable so it can register later. Otherwise it registers at once with
 * ItemClickTargetFinder and ItemClickActionInvoker. A fresh DisposableWrapper collects the results
 * and goes into outerWrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickAttachFirst<T : Any>(
    private val delegate: ViewTypeDelegate<T, *>,
    private val intervalMs: Long,
    private val outerWrapper: DisposableWrapper,
    private val target: (ViewHolder) -> View,
    private val action: (ViewHolder, T) -> Unit
) : (RecyclerView) -> Unit {
    override fun invoke(it: RecyclerView) {
        val adapter = delegate.adapter
        // This wrapper is created before the branch so that both the immediate registration and
        // the deferred registrar add their click disposable to the same wrapper.
        val wrapper = DisposableWrapper()
        val disposable = when (val rv = adapter.recyclerView) {
            null -> {
                AdapterAttachDisposable().attach(adapter, ItemClickAttachRegistrar(
                    adapter = adapter,
                    intervalMs = intervalMs,
                    wrapper = wrapper,
                    targetDelegate = delegate,
                    target = target,
                    actionDelegate = delegate,
                    action = action
                ))
            }
            else -> {
                wrapper.add(rv.itemClickDispatcher().onItemClick(
                    intervalMs,
                    targetFinder = ItemClickTargetFinder(adapter, delegate, target),
                    actionInvoker = ItemClickActionInvoker(adapter, delegate, action)
                ))
                // When the adapter is already attached, nothing is pending, so an empty disposable
                // takes the place of the attach hook.
                emptyDisposable()
            }
        }
        wrapper.setDisposable(disposable)
        outerWrapper.add(wrapper)
    }
}
