/*
 * Holds at most one selected key over a RecyclerView adapter. Selecting a new item first clears
 * the previous one, firing its deselect callback and refreshing its row, then records and
 * refreshes the new one. An adapter observer, registered at construction, drops the key once no
 * item matches it after a full change or a removal.
 */
package com.prilanor.android.view.recycler.itemselect

import androidx.recyclerview.widget.RecyclerView

class SingleSelection<ITEM : Any, K : Any>(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>, initKey: K? = null, itemKey: (ITEM) -> K, itemAccess: (RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int) -> ITEM) :
	Selection<ITEM,K>(adapter, itemKey, itemAccess) {

	private data class Store<K>(var selectedKey: K?)

	private var store: Store<K>? = null
	private val invalidObserver = InvalidSelectedObserver()

	/**
	 * Every write is mirrored into store when one exists.
	 */
	private var selectedKey: K? = initKey
		set(value) {
			field = value
			store?.selectedKey = value
		}

	init {
		adapter.registerAdapterDataObserver(invalidObserver)
	}


	override fun isSelected(item: ITEM): Boolean {
		// The null check stops a cleared selection from matching; with key A selected, only items
		// whose key equals A report selected.
		return selectedKey != null && selectedKey == getKey(item)
	}

	override fun select(item: ITEM, position: Int): Boolean {
		val key = getKey(item) ?: return false
		val shouldUpdate = selectedKey != key
		if (shouldUpdate) {
			// Clearing first refreshes the old row: with A selected, selecting B deselects and
			// redraws A, then sets and redraws B.
			clearSelection()
			selectedKey = key
			onSelected?.invoke(item)
			notifyItemChanged(position)
			return true
		}
		return false
	}

	override fun deselect(item: ITEM, position: Int): Boolean {
		val key = getKey(item) ?: return false
		val shouldUpdate = selectedKey == key
		if (shouldUpdate) {
			selectedKey = null
			onDeselected?.invoke(item)
			notifyItemChanged(position)
			return true
		}
		return false
	}

	/**
	 * Returns true whenever a key was held, even if its item is gone; the callback and refresh run
	 * only when indexOfKey still finds the item.
	 */
	fun clearSelection(): Boolean {
		selectedKey?.let { key ->
			selectedKey = null
			val position = indexOfKey(key)
			if (position != RecyclerView.NO_POSITION) {
				onDeselected?.invoke(itemAccess(adapter, position))
				notifyItemChanged(position)
			}
			return true
		}
		return false
	}

	override fun setOnSelected(block: (item: ITEM) -> Unit): SingleSelection<ITEM, K> {
		super.setOnSelected(block)
		return this
	}

	val selectedItem: ITEM?
		get() = selectedKey?.let { findItem(it) }

	// 移除非法的选择key
	private inner class InvalidSelectedObserver : RecyclerView.AdapterDataObserver() {
		/**
		 * Clears the key, with no callback or row refresh, once findItem no longer finds it.
		 * Insertions are not observed because they cannot remove the matching item.
		 */
		private fun removeInvalidSelection() {
			selectedKey ?: return
			if (findItem(selectedKey!!) == null) {
				selectedKey = null
			}
		}

		override fun onChanged() {
			removeInvalidSelection()
		}

		override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
			removeInvalidSelection()
		}
	}
}
