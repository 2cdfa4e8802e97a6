package com.prilanor.android.view.recycler.list

/**
 * A registration that can be released once; [dispose] after the first call does nothing.
 */
interface Disposable {

    fun dispose()
}

/**
 * A disposable that holds nothing and reports itself disposed.
 */
fun emptyDisposable(): Disposable = EmptyDisposable

internal object EmptyDisposable : Disposable {
    override fun dispose() = Unit
}

/**
 * Releases both sides together, left first.
 */
internal class CombinedDisposable(
    private var first: Disposable?,
    private var second: Disposable?
) : Disposable {

    override fun dispose() {
        first?.dispose()
        second?.dispose()
        first = null
        second = null
    }
}
