/*
 * Lets a ListChangedListener be removed later: attach registers this wrapper with the adapter,
 * onListChanged forwards each change to the wrapped listener, and dispose unregisters the wrapper
 * and clears both references.
 */
package com.prilanor.android.view.recycler.list

internal class ListChangedDisposable<T>(
    private val once: Boolean
) : ListChangedListener<T>, Disposable {

    private var adapter: ListAdapter<T, *>? = null

    private var listener: ListChangedListener<in T>? = null

    fun attach(adapter: ListAdapter<T, *>, listener: ListChangedListener<in T>): Disposable {
        this.adapter = adapter
        this.listener = listener
        adapter.addListChangedListener(this)
        return this
    }

    override fun onListChanged(list: List<T>) {
        val listenerCopy = this.listener ?: return
        // In once mode disposal happens before forwarding, so the cleared listener makes every
        // later call return early.
        if (once) {
            dispose()
        }
        listenerCopy.onListChanged(list)
    }

    override fun dispose() {
        adapter?.removeListChangedListener(this)
        adapter = null
        listener = null
    }
}
