package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Told when an adapter is attached to or detached from a [RecyclerView].
 */
interface AdapterAttachCallback {

    fun onAttached(recyclerView: RecyclerView) = Unit

    fun onDetached(recyclerView: RecyclerView) = Unit
}
