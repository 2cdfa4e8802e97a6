/*
 * Base for single and multi selection over a RecyclerView adapter. It maps between items, keys and
 * positions by scanning the adapter through itemAccess, and resolves view holders to items.
 * Subclasses hold the selected keys and call notifyItemChanged to refresh rows.
 */
package com.prilanor.android.view.recycler.itemselect

import androidx.recyclerview.widget.RecyclerView

sealed class Selection<ITEM : Any, K : Any>(
	protected val adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
	private val itemKey: (ITEM) -> K,
	protected val itemAccess: (RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int) -> ITEM
) {
	abstract fun isSelected(item: ITEM): Boolean

	abstract fun select(item: ITEM, position: Int): Boolean
	abstract fun deselect(item: ITEM, position: Int): Boolean

	open fun setOnSelected(block: (item: ITEM) -> Unit): Selection<ITEM, K> {
		onSelected = block
		return this
	}

	private fun isValidPosition(position: Int) = position in 0 until adapter.itemCount

	@Suppress("UNCHECKED_CAST")
	fun findItem(itemKey: K): ITEM? {
		// Linear scan over every position; the first item whose key matches wins, so duplicate
		// keys resolve to the lowest position.
		for (i in 0 until adapter.itemCount) {
			val item = itemAccess.invoke(adapter, i)
			if (this.itemKey(item) == itemKey) {
				return item
			}
		}
		return null
	}

	fun indexOfKey(itemKey: K): Int {
		for (i in 0 until adapter.itemCount) {
			val item = itemAccess.invoke(adapter, i)
			if (this.itemKey(item) == itemKey) {
				return i
			}
		}
		return RecyclerView.NO_POSITION
	}

	@Suppress("UNCHECKED_CAST")
	fun getItemByHolder(holder: RecyclerView.ViewHolder): ITEM? {
		// A holder bound to another adapter, such as a different child of a ConcatAdapter, yields
		// null, as does a stale position like NO_POSITION.
		if (holder.bindingAdapter != adapter) return null
		val position = holder.bindingAdapterPosition
		if (!isValidPosition(position)) return null
		return itemAccess.invoke(adapter, position)
	}

	protected var onSelected: ((item: ITEM) -> Unit)? = null
		private set
	protected var onDeselected: ((item: ITEM) -> Unit)? = null
		private set

	fun getKey(item: ITEM): K? = itemKey(item)

	/**
	 * Out-of-range positions, including NO_POSITION from indexOfKey, are ignored; the string
	 * payload lets binding do a partial update instead of a full rebind.
	 */
	protected fun notifyItemChanged(position: Int) {
		if (!isValidPosition(position))
			return
		adapter.notifyItemChanged(
			position,
			"com.prilanor.android.view.recycler.selection.Selection"
		)
	}
}
