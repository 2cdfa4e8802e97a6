/*
 * Tracks a set of selected item keys over a RecyclerView adapter, up to a maximum count. Selecting
 * or deselecting an item at a position updates the key set, fires the callback and refreshes that
 * row. An adapter data observer, registered at construction, drops keys whose items are gone after
 * a full change or a removal. The all-selected state is cached, and its listener fires only when
 * that cached flag flips: after a select that reaches the item count, a deselect from a full set,
 * or a data change.
 */
package com.prilanor.android.view.recycler.itemselect

import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView

class MultiSelection<ITEM : Any, K : Any> (adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, initKeys: List<K>? = null, itemKey: (ITEM) -> K, itemAccess: (RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int) -> ITEM, private val maxSelectSize: Int = Int.MAX_VALUE) : Selection<ITEM,K>(adapter, itemKey, itemAccess) {

	private val invalidObserver = InvalidSelectedObserver()

	/**
	 * Null until first needed; initKeys are copied into the set, so duplicate keys collapse to
	 * one.
	 */
	private var selectedKeys: ArraySet<K>? = initKeys?.let { ArraySet(it) }

	/**
	 * Creates the empty set on first access, so every reader sees a non-null set.
	 */
	private val ensureSelectedKeys: ArraySet<K>
		get() {
			if (selectedKeys == null) {
				selectedKeys = ArraySet()
			}
			return selectedKeys!!
		}

	/**
	 * Last reported all-selected state, compared in updateAllSelected so the listener fires only
	 * on a change; it starts false whatever initKeys holds.
	 */
	private var allSelected = false

	fun setOnMaxReached(onMaxReached: (() -> Unit)?) {
		this.onMaxReached = onMaxReached
	}

	fun setOnAllSelectedChanged(onAllSelectedChanged: ((Boolean) -> Unit)?) {
		this.onAllSelectedChanged = onAllSelectedChanged
	}

	private var onMaxReached: (() -> Unit)? = null

	private var onAllSelectedChanged: ((Boolean) -> Unit)? = null

	init {
		adapter.registerAdapterDataObserver(invalidObserver)
	}

	override fun isSelected(item: ITEM): Boolean {
		return getKey(item)?.let { ensureSelectedKeys.contains(it) } ?: false
	}

	override fun select(item: ITEM, position: Int): Boolean {
		val key = getKey(item) ?: return false
		when {
			// Fullness is checked before adding: with maxSelectSize 3 and 3 keys held, a fourth
			// select calls onMaxReached and adds nothing.
			isSelectionFull -> {
				onMaxReached?.invoke()
				return false
			}
			isAllSelected -> return false
		}
		// add returns false for a key already selected, so a repeated select fires no callback and
		// refreshes no row.
		if (ensureSelectedKeys.add(key)) {
			onSelected?.invoke(item)
			if (isAllSelected) {
				updateAllSelected()
			}
			notifyItemChanged(position)
			return true
		}
		return false
	}

	override fun deselect(item: ITEM, position: Int): Boolean {
		val key = getKey(item) ?: return false
		// Captured before removal because afterwards the count no longer equals itemCount: with 3
		// of 3 selected, removing one leaves 2, and the flag must flip to false.
		val wasAllSelected = isAllSelected
		if (ensureSelectedKeys.remove(key)) {
			onDeselected?.invoke(item)
			if (wasAllSelected) {
				updateAllSelected()
			}
			notifyItemChanged(position)
			return true
		}
		return false
	}

	val selectedCount: Int
		get() = ensureSelectedKeys.size

	val isAllSelected: Boolean
		get() = selectedCount == adapter.itemCount

	val isSelectionFull: Boolean
		get() = selectedCount == maxSelectSize

	private fun updateAllSelected() {
		val newAllSelected = isAllSelected
		if (allSelected != newAllSelected) {
			allSelected = newAllSelected
			onAllSelectedChanged?.invoke(newAllSelected)
		}
	}

	//  移除非法的选择key
	private inner class InvalidSelectedObserver : RecyclerView.AdapterDataObserver() {
		private fun removeInvalidKeys() {
			// Walks backwards so removeAt does not shift the indices still to be visited; each
			// findItem is a linear scan of the adapter.
			var index = selectedCount - 1
			while (index >= 0) {
				val key = ensureSelectedKeys.valueAt(index)
				if (key != null && findItem(key) == null) {
					ensureSelectedKeys.removeAt(index)
				}
				index--
			}
		}

		override fun onChanged() {
			removeInvalidKeys()
			updateAllSelected()
		}

		override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
			removeInvalidKeys()
			updateAllSelected()
		}

		/**
		 * An insertion cannot invalidate keys, but it raises itemCount, which can end the
		 * all-selected state.
		 */
		override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
			updateAllSelected()
		}
	}
}
