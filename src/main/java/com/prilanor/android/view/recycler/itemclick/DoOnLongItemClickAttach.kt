/*
 * Registers long-click handling in one of two modes fixed at construction. With a plain
 * ListAdapter it wires a target filter and action on the RecyclerView it is given. With a
 * ViewTypeDelegate it takes the delegate's adapter and either registers on that adapter's current
 * RecyclerView or hands the work to AdapterAttachDisposable when none is set. Either way the
 * resulting handle ends up in the supplied wrapper.
 */
package com.prilanor.android.view.recycler.itemclick

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.AdapterAttachDisposable
import com.prilanor.android.view.recycler.list.DisposableWrapper
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.emptyDisposable
import com.prilanor.android.view.recycler.multitype.ViewTypeDelegate

// Registers the long click handlers on the attached RecyclerView and keeps the registration in [wrapper].
class DoOnLongItemClickAttach<ITEM : Any> private constructor(
    private val adapter: ListAdapter<*, *>?,
    private val delegate: ViewTypeDelegate<*, *>?,
    private val target: (RecyclerView.ViewHolder) -> View?,
    private val wrapper: DisposableWrapper,
    private val action: (RecyclerView.ViewHolder, ITEM) -> Boolean
) : (RecyclerView) -> Unit {
    /**
     * Plain-adapter form; delegate stays null, so invoke takes the direct path.
     */
    constructor(
        adapter: ListAdapter<*, *>,
        target: (RecyclerView.ViewHolder) -> View,
        wrapper: DisposableWrapper,
        action: (RecyclerView.ViewHolder, ITEM) -> Boolean
    ) : this(adapter, null, target, wrapper, action)

    /** [doOnLongItemClick] 的实际挂载逻辑：已有 RV 时直接注册，无 RV 时延迟到 attach 后注册。 */
    internal constructor(
        delegate: ViewTypeDelegate<*, *>,
        outerWrapper: DisposableWrapper,
        target: (RecyclerView.ViewHolder) -> View?,
        action: (RecyclerView.ViewHolder, ITEM) -> Boolean,
    ) : this(null, delegate, target, outerWrapper, action)

    /**
     * Each call adds another registration to [wrapper]. No interval is passed here, unlike the
     * click variant; target and action share [adapter].
     * With a delegate, the RecyclerView is read from delegate.adapter, not from this argument.
     */
    override fun invoke(recyclerView: RecyclerView) {
        // The primary constructor is private and each secondary one sets exactly one of adapter
        // and delegate, so a null delegate means adapter is non-null and the adapter!! below
        // cannot throw.
        if (delegate != null) {
            attachForDelegate(delegate)
            return
        }
        wrapper.add(
            recyclerView.itemClickDispatcher().onItemLongClick(
                LongClickTargetFilter(adapter!!, target),
                DoOnLongItemClickAction(adapter, action)
            )
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun attachForDelegate(delegate: ViewTypeDelegate<*, *>) {
        // Kept before the local val below shadows the field name; the inner wrapper is added to it
        // at the end.
        val outerWrapper = wrapper
        // Unchecked because of erasure; an item of the wrong type only fails when action uses it.
        val action = action as (RecyclerView.ViewHolder, Any) -> Boolean
        val adapter = delegate.getAdapter()
        // Fresh on each call, so every invocation nests its own wrapper in outerWrapper.
        val wrapper = DisposableWrapper()
        val currentRecyclerView: RecyclerView? = adapter.recyclerView
        // Already attached: registers on that RecyclerView's dispatcher now and gives the inner
        // wrapper emptyDisposable as its own disposable.
        if (currentRecyclerView != null) {
            val dispatcher = currentRecyclerView.itemClickDispatcher()
            val longHitTest = LongClickHitTest(adapter, delegate, target)
            val longPredicate = LongClickPredicate(adapter, delegate, action)
            wrapper.add(dispatcher.onItemLongClick(longHitTest, longPredicate))
            wrapper.setDisposable(emptyDisposable())
        } else {
            // Not attached: AdapterAttachDisposable.attach receives a LongClickRegistration
            // holding the inner wrapper, and its result becomes that wrapper's disposable.
            wrapper.setDisposable(AdapterAttachDisposable().attach(adapter, LongClickRegistration(adapter, wrapper, delegate, target, delegate, action)))
        }
        // Runs in both branches, so outerWrapper holds the inner wrapper whether registration
        // happened now or waits for attachment.
        outerWrapper.add(wrapper)
    }
}
