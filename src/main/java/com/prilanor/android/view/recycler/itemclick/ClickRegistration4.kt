/*
 * Registers an item click handler for one view-type delegate. If the delegate's adapter already
 * has a RecyclerView, it registers at once. Otherwise it goes through an attach hook that runs
 * AttachedClickRegistration4 later. Either way the result lands in a fresh local wrapper, which is
 * then added to the caller's wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

internal class ClickRegistration4(
    private val delegate:ViewTypeDelegate<*,*>,
    private val intervalMs: Long,
    private val wrapper: DisposableWrapper,
    private val action: Any.() -> Unit
):Function1<RecyclerView,Unit>{

    override fun invoke(it: RecyclerView) {
        // The RecyclerView is read from this adapter; the invoke argument is not used.
        val adapter = delegate.adapter
        val tempWrapper = DisposableWrapper()
        val view = adapter.recyclerView
        // target receives emptyDisposable() when the handler was registered now, or the attach
        // hook's handle otherwise.
        tempWrapper.target = if (view != null) {
            tempWrapper.add(
                dispatcherOf(view).clickWithInterval(
                    intervalMs,
                    ClickTargetFinder4(adapter,delegate),
                    ItemClickDispatch4(adapter,delegate,action)
                )
            )
            emptyDisposable()
        } else {
            // Not attached yet: register once the adapter gets a RecyclerView
            AdapterAttachDisposable().attachTo(
                adapter,
                AttachedClickRegistration4(adapter,intervalMs,tempWrapper,delegate,delegate,action)
            )
        }
        wrapper.add(tempWrapper)
    }
}
