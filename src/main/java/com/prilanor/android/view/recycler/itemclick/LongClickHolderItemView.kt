/*
 * Same mapping as for clicks: a holder to its own itemView.
 */
package com.prilanor.android.view.recycler.itemclick

import androidx.recyclerview.widget.RecyclerView
import android.view.View

private val LongClickHolderItemView: (VH: RecyclerView.ViewHolder) -> View = RecyclerView.ViewHolder::itemView
