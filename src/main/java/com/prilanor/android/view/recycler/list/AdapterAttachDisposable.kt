package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.RecyclerView

/**
 * Waits for the adapter to be attached to a [RecyclerView], runs the block once with it and
 * removes itself; disposing before the attach cancels the wait.
 */
class AdapterAttachDisposable : AdapterAttachCallback, Disposable {
    private var adapter: ListAdapter<*, *>? = null
    private var block: ((RecyclerView) -> Unit)? = null

    fun attach(adapter: ListAdapter<*, *>, block: (RecyclerView) -> Unit): Disposable {
        this.adapter = adapter
        this.block = block
        adapter.addAttachCallback(this)
        return this
    }

    override fun onAttached(recyclerView: RecyclerView) {
        val block = block ?: return
        dispose()
        block(recyclerView)
    }

    override fun dispose() {
        adapter?.removeAttachCallback(this)
        adapter = null
        block = null
    }
}
