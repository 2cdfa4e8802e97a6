package com.prilanor.android.view.recycler.paging

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The item view of a load header or footer: holds the loading, success (empty or end) and failure
 * views and shows one of them.
 */
@SuppressLint("ViewConstructor")
internal class LoadViewLayout(
    context: Context,
    width: Int,
    height: Int,
    private val loadingItem: LoadViewItem<*>?,
    private val successItem: LoadViewItem<*>?,
    private val failureItem: LoadViewItem<*>?,
) : FrameLayout(context) {

    init {
        layoutParams = RecyclerView.LayoutParams(width, height)
    }

    fun loadingVisible() = show(loadingItem)

    fun successVisible() = show(successItem)

    fun failureVisible() = show(failureItem)

    private fun show(item: LoadViewItem<*>?) {
        loadingItem?.setVisible(this, item === loadingItem)
        successItem?.setVisible(this, item === successItem)
        failureItem?.setVisible(this, item === failureItem)
    }

}
