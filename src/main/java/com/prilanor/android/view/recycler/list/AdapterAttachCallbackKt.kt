package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.RecyclerView

// No-op by default.
internal fun AdapterAttachCallback.attachToRecycler(recyclerView: RecyclerView) {
}
