/*
 * Holds the item list on the main thread, applies UpdateOp values to it and counts successful
 * changes in version. dispatch picks the mutation that matches the op's type. Each private helper
 * checks its indices and returns false instead of throwing, so an out-of-range op is dropped
 * silently. Only successful ops bump version. Listeners are called only when notify is true: apply
 * always notifies, while ListMediatorImpl dispatches without notifying.
 */
package com.prilanor.android.view.recycler.list

import androidx.annotation.MainThread
import com.prilanor.android.view.recycler.internal.asUnmodifiableList
import com.prilanor.android.view.recycler.internal.checkMainThread
import com.prilanor.android.view.recycler.internal.swap
import kotlin.ranges.coerceAtMost

class ListState<T> : ListOwner<T> {
    /**
     * Counts successful mutations only; rejected ops leave it unchanged.
     */
    var version = 0
        private set

    private val items = ArrayList<T>()

    override val currentList: List<T> = items.asUnmodifiableList()

    @MainThread
    private fun insertItem(index: Int, item: T): Boolean {
        // An index equal to size is allowed and appends the item at the end.
        if (index < 0 || index > items.size) {
            return false
        }

        items.add(index, item)
        return true
    }

    @MainThread
    private fun insertItems(index: Int, list: List<T>): Boolean {
        if (index < 0 || index > items.size) {
            return false
        }
        // addAll returns false for an empty list, so an empty AddItems neither bumps the version
        // nor notifies anyone.
        return items.addAll(index, list)
    }

    @MainThread
    private fun removeRange(index: Int, count: Int): Boolean {
        if (index < 0 || index >= items.size || count <= 0) {
            return false
        }
        if (count == 1) {
            items.removeAt(index)
        } else {
            // Clamps the end to the list's size. For example, with size 5, index 3 and count 10,
            // end becomes 5 and two items are removed.
            val end = (index + count).coerceAtMost(items.size)
            items.subList(index, end).clear()
        }

        return true
    }

    @MainThread
    private fun replaceItem(index: Int, item: T): Boolean {
        if (index < 0 || index >= items.size) {
            return false
        }

        items[index] = item
        return true
    }

    @MainThread
    private fun replaceItems(index: Int, list: List<T>): Boolean {
        if (index < 0 || index >= items.size) {
            return false
        }
        // Writes past the end are clipped. For example, with size 5, index 3 and a list of 4, end
        // is min(6, 4) = 4, so positions 3 and 4 take list[0] and list[1], and the rest are
        // ignored.
        val end = (index + list.size - 1).coerceAtMost(items.lastIndex)
        for (i in index..end) {
            items[i] = list[i - index]
        }
        return true
    }

    @MainThread
    private fun replaceAll(list: List<T>): Boolean {
        // Always returns true, so submitting an empty list counts as a change even if the list was
        // already empty.
        if (items.isNotEmpty()) {
            items.clear()
        }
        if (list.isEmpty()) {
            return true
        }
        return items.addAll(list)
    }

    @MainThread
    private fun swapItems(fromIndex: Int, toIndex: Int): Boolean {
        // Both indices must be in range; swapping an index with itself still succeeds.
        if (fromIndex < 0 || fromIndex >= items.size || toIndex < 0 || toIndex >= items.size) {
            return false
        }
        items.swap(fromIndex, toIndex)
        return true
    }

    /**
     * Created lazily on the first addListener call.
     */
    private var listeners: ArrayList<(UpdateOp<in T>) -> Unit>? = null

    @MainThread
    override fun apply(op: UpdateOp<in T>) {
        dispatch(op, true)
    }

    @MainThread
    fun addListener(listener: (UpdateOp<in T>) -> Unit) {
        checkMainThread()
        if (listeners == null) {
            listeners = arrayListOf()
        }
        // Duplicates are detected with equals, so the same lambda instance is registered only
        // once.
        if (!listeners!!.contains(listener)) {
            listeners!!.add(listener)
        }
    }

    @MainThread
    fun removeListener(listener: (UpdateOp<in T>) -> Unit) {
        checkMainThread()
        listeners?.remove(listener)
    }

    @MainThread
    fun dispatch(op: UpdateOp<in T>, notify: Boolean) {
        checkMainThread()
        @Suppress("UNCHECKED_CAST")
        val success = when (op) {
            is UpdateOp.SubmitList -> replaceAll(op.newList as List<T>)
            is UpdateOp.SetItem -> replaceItem(op.position, op.item as T)
            is UpdateOp.SetItems -> replaceItems(op.position, op.items as List<T>)
            is UpdateOp.AddItem -> insertItem(op.position, op.item as T)
            is UpdateOp.AddItems -> insertItems(op.position, op.items as List<T>)
            is UpdateOp.RemoveItems -> removeRange(op.position, op.itemCount)
            is UpdateOp.SwapItem -> swapItems(op.fromPosition, op.toPosition)
        }
        // A rejected op changes nothing: no version bump and no listener calls.
        if (!success) {
            return
        }

        // Incremented before the listeners run, so any listener that reads version sees the new
        // value.
        version++

        if (notify) {
            listeners?.run {
                // The newest listener runs first. Walking down by index means that a listener
                // removing itself during its call does not shift the listeners still to be
                // visited.
                for (i in size - 1 downTo 0) {
                    this[i](op)
                }
            }
        }
    }
}
