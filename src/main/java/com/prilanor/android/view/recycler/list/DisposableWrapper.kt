package com.prilanor.android.view.recycler.list

/**
 * Owns one main disposable (set by [setDisposable]) and any number of added ones; disposing the
 * wrapper releases all of them. Adding to a disposed wrapper releases the added one at once.
 */
class DisposableWrapper : Disposable {
    private var disposable: Disposable? = null
    private var children: ArrayList<Disposable>? = null
    private var disposed = false

    fun setDisposable(disposable: Disposable): DisposableWrapper {
        if (disposed) {
            disposable.dispose()
            return this
        }
        val previous = this.disposable
        this.disposable = disposable
        if (previous !== disposable) previous?.dispose()
        return this
    }

    fun add(disposable: Disposable): DisposableWrapper {
        if (disposed) {
            disposable.dispose()
            return this
        }
        val list = children ?: ArrayList<Disposable>().also { children = it }
        list.add(disposable)
        return this
    }

    override fun dispose() {
        if (disposed) return
        disposed = true
        disposable?.dispose()
        disposable = null
        children?.let { list ->
            for (index in list.indices) list[index].dispose()
        }
        children = null
    }
}
