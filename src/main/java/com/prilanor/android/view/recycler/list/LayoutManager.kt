/*
 * RecyclerView extensions that each apply one setting and return the receiver, so calls can be
 * chained.
 */
package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.RecyclerView

fun <T : RecyclerView> T.withFixedSize() = this.also {
    setHasFixedSize(true)
}

fun <T : RecyclerView> T.withLayoutManager(layout: RecyclerView.LayoutManager) = this.also {
    this.layoutManager = layout
}
