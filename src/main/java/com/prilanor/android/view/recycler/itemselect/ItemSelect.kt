/*
 * Builds a SingleSelection for a ListAdapter, reading items by position through getItem.
 */
package com.prilanor.android.view.recycler.itemselect

import androidx.recyclerview.widget.RecyclerView
import com.prilanor.android.view.recycler.list.ListAdapter
import com.prilanor.android.view.recycler.list.getItem

fun <ITEM : Any, K : Any> ListAdapter<ITEM, *>.singleSelection(initKey: K? = null, itemKey: (ITEM) -> K): SingleSelection<ITEM, K> =
	createSingleSelection<ListAdapter<ITEM, *>, ITEM, K>(initKey, itemKey) { position ->
		getItem(position)
	}

/**
 * The unchecked cast widens the accessor's receiver from AdapterT to the base adapter type; it
 * holds because Selection only invokes it with this same adapter.
 */
@Suppress("UNCHECKED_CAST")
internal fun <AdapterT : RecyclerView.Adapter<out RecyclerView.ViewHolder>, ITEM : Any, K : Any> AdapterT.createSingleSelection(
	initKey: K?,
	itemKey: (ITEM) -> K,
	itemAccess: AdapterT.(Int) -> ITEM
): SingleSelection<ITEM, K> = SingleSelection(this, initKey, itemKey, itemAccess as (RecyclerView.Adapter<out RecyclerView.ViewHolder>, Int) -> ITEM)
