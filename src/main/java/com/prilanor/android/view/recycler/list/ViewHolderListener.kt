/*
 * Single callback taking a view holder, its position and bind payloads.
 */
package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.RecyclerView

interface ViewHolderListener<VH : RecyclerView.ViewHolder> {

    fun onBind(holder: VH, position: Int, payloads: List<Any>)
}
