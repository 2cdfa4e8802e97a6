/*
 * Registers a throttled item click for the delegate's view type. It does this at once when
 * delegate.adapter already has a RecyclerView, or through an ItemClickAttachRegistrar attached via
 * AdapterAttachDisposable when it has none. Both the click registration and the attach result end
 * up in a new DisposableWrapper, which is added to outerWrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ItemClickAttachSecond<T : Any>(
    private val delegate: ViewTypeDelegate<T, *>,
    private val intervalMs: Long,
    private val outerWrapper: DisposableWrapper,
    private val target: (ViewHolder) -> View,
    private val action: (ViewHolder, T) -> Unit
) : (RecyclerView) -> Unit {
    override fun invoke(it: RecyclerView) {
        val adapter = delegate.adapter
        // The wrapper is shared by both branches. The registrar receives it, so a registration
        // made later lands beside the attach disposable set below.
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
                // When the RecyclerView is already present, no attach hook is needed, so an empty
                // disposable fills that slot.
                emptyDisposable()
            }
        }
        wrapper.setDisposable(disposable)
        outerWrapper.add(wrapper)
    }

}
