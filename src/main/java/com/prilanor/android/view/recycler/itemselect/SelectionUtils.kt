/*
 * Entry points that resolve an item or a view holder to its position and hand it to the
 * selection's select, deselect or isSelected.
 */
package com.prilanor.android.view.recycler.itemselect

import androidx.recyclerview.widget.RecyclerView

fun <ITEM : Any, K : Any> Selection<ITEM, K>.selectItem(item: ITEM): Boolean {
	val key = getKey(item) ?: return false
	if (isSelected(item)) return false
	// If the item is not in the adapter, indexOfKey gives NO_POSITION; the key is still recorded,
	// but no row is refreshed.
	return select(item, indexOfKey(key))
}

fun <ITEM : Any> Selection<ITEM, *>.selectHolder(holder: RecyclerView.ViewHolder): Boolean {
	val item = getItemByHolder(holder) ?: return false
	return select(item, holder.bindingAdapterPosition)
}

fun <ITEM : Any> Selection<ITEM, *>.deselectHolder(holder: RecyclerView.ViewHolder): Boolean {
	val item = getItemByHolder(holder) ?: return false
	return deselect(item, holder.bindingAdapterPosition)
}

fun <ITEM : Any> Selection<ITEM, *>.isHolderSelected(holder: RecyclerView.ViewHolder): Boolean {
	val item = getItemByHolder(holder) ?: return false
	return isSelected(item)
}

/**
 * A holder that resolves to no item reports unselected, so the select branch runs and returns
 * false.
 */
fun Selection<*, *>.toggleHolder(holder: RecyclerView.ViewHolder): Boolean =
	if (!isHolderSelected(holder)) selectHolder(holder) else deselectHolder(holder)
