/*
 * A layout-change listener that removes itself on the first layout callback it gets and then runs
 * the listener with that view.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View

class DoOnNextLayoutListener(
    private val listener: (View) -> Unit
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        v.removeOnLayoutChangeListener(this)
        listener(v)
    }
}
