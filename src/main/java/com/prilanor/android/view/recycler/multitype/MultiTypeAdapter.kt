/*
 * Binds a list of mixed items to a RecyclerView by routing every per-item choice to the delegate
 * registered for that item's type. An item's view type is its delegate's typeId, found from the
 * item itself, while holder callbacks find the delegate again from holder.itemViewType, so both
 * sides must use the same number. Diff checks and payloads also go to the delegates, and
 * workDispatcher is handed to the ListAdapter base. setMultiType swaps the lookup and attaches
 * this adapter to each delegate.
 */
package com.prilanor.android.view.recycler.multitype

import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem
import kotlin.PublishedApi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@PublishedApi
internal class MultiTypeAdapter<T : Any>(
    multiType: MultiType<T> = unregistered(),
    workDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ListAdapter<T, RecyclerView.ViewHolder>(workDispatcher) {

    private var multiType: MultiType<T> = multiType

    init {
        // Runs the same registration as later swaps, attaching this adapter to each delegate; the
        // unregistered default is skipped.
        setMultiType(multiType)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun areContentsEqual(oldItem: T, newItem: T): Boolean {
        val oldType = multiType.viewTypeOf(oldItem)
        val newType = multiType.viewTypeOf(newItem)
        // Items of different view types never count as equal in content; an item of type 1 and one
        // of type 2 return false before any delegate is asked.
        return oldType == newType && multiType.delegateByViewType(oldType).areContentsTheSame(oldItem, newItem)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun isSameItem(oldItem: T, newItem: T): Boolean {
        // Different runtime classes are never the same item, even if one delegate would accept
        // both.
        if (oldItem.javaClass != newItem.javaClass) return false
        val oldType = multiType.viewTypeOf(oldItem)
        val newType = multiType.viewTypeOf(newItem)
        val oldCheck = multiType.delegateByViewType(oldType).areItemsTheSame(oldItem, newItem)
        return if (oldType == newType) {
            oldCheck
        }
        else {
            // When the view type changed, both the old and the new delegate must agree that the
            // items match.
            oldCheck && multiType.delegateByViewType(newType).areItemsTheSame(oldItem, newItem)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    override fun computeChangePayload(oldItem: T, newItem: T): Any? {
        val oldType = multiType.viewTypeOf(oldItem)
        return multiType.delegateByViewType(oldType).getChangePayload(oldItem, newItem)
    }

    override fun onBindItem(holder: RecyclerView.ViewHolder, item: T) {
        val delegate = multiType.delegateOf(holder)
        delegate.bind(holder, item)
    }

    override fun onBindItemWithPayloads(holder: RecyclerView.ViewHolder, item: T, payloads: List<Any>) {
        val delegate = multiType.delegateOf(holder)
        delegate.bindWithPayloads(holder, item, payloads)
    }

    fun setMultiType(multiType: MultiType<T>) {
        // Identity check against unregistered(); passing it leaves the current lookup and attached
        // delegates untouched.
        if (multiType === unregistered<T>()) return
        this.multiType = multiType
        repeat(multiType.size) { index ->
            multiType.requireType(index).delegate.attachAdapter(this)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An item with no registered type makes viewTypeOf throw here rather than return a default
        // type.
        return multiType.viewTypeOf(getItem(position))
    }

    override fun getSpanSize(position: Int, spanIndex: Int): Int {
        val viewType: Int = getItemViewType(position)
        val delegate = multiType.delegateByViewType(viewType)
        return delegate.getSpanSize(position, spanIndex)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Every registered delegate is told about the attach, not only those whose items are in
        // the list.
        with(multiType) {
            repeat(size) { index ->
                requireType(index).delegate.onAttached(recyclerView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return multiType.delegateByViewType(viewType).createViewHolder(parent)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        with(multiType) {
            repeat(size) { index ->
                requireType(index).delegate.onDetached(recyclerView)
            }
        }
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return multiType.delegateOf(holder).onFailedToRecycle(holder)
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        multiType.delegateOf(holder).onViewAttached(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        multiType.delegateOf(holder).onViewDetached(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val delegate = multiType.delegateOf(holder)
        // A pending count above zero becomes the pool's max recycled views for this delegate's
        // typeId; zero or less leaves the pool as it is.
        delegate.consumePendingUpdates().takeIf { it > 0 }?.let { maxRecycledViews ->
            recyclerView?.recycledViewPool?.setMaxRecycledViews(delegate.typeId, maxRecycledViews)
        }
        delegate.onViewRecycled(holder)
    }

    override fun isFullSpan(position: Int, holder: RecyclerView.ViewHolder): Boolean {
        return multiType.delegateOf(holder).isFullSpan(position, holder)
    }
}
