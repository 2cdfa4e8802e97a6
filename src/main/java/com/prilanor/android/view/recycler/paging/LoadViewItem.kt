package com.prilanor.android.view.recycler.paging

import android.view.View
import android.view.ViewGroup

/**
 * One load state view (loading, empty or failure) of a load header or footer: made on first show
 * and bound each time it is shown or hidden.
 */
class LoadViewItem<V : View>(
    private val scope: LoadViewScope<V>,
    private val factory: (LoadViewScope<out V>, ViewGroup) -> V,
    private val binder: ((LoadViewScope<out V>, V, Boolean) -> Unit)?
) {
    private var view: V? = null

    fun getOrCreate(parent: ViewGroup): V = view ?: factory(scope, parent).also { view = it }

    fun setVisible(parent: ViewGroup, visible: Boolean) {
        if (!visible && view == null) return
        val v = getOrCreate(parent)
        if (v.parent == null) parent.addView(v)
        v.visibility = if (visible) View.VISIBLE else View.GONE
        binder?.invoke(scope, v, visible)
    }
}
