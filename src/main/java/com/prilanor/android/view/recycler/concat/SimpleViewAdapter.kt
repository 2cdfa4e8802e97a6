/*
 * Shows one pre-existing View as a single ViewAdapter. Every holder it creates wraps that same
 * View instance, and its stable key is the view's hashCode.
 */
package com.prilanor.android.view.recycler.concat

import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleViewHolder

/**
 * 只展示一个固定[View]的[ViewAdapter]
 */
@VisibleForTesting
internal class SimpleViewAdapter(
    private val view: View,
) : ViewAdapter<RecyclerView.ViewHolder>(
    hasStableIds = true,
) {

    override val stableKey: Int
        get() = view.hashCode()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SimpleViewHolder(view)
    }
}
