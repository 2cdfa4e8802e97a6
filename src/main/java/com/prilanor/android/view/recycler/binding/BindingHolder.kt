package com.prilanor.android.view.recycler.binding

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A [RecyclerView.ViewHolder] for a [VB].
 */
class BindingHolder<out VB : ViewBinding> internal constructor(
    val binding: VB
) : RecyclerView.ViewHolder(binding.root)
