/*
 * A one-shot detach callback that unregisters itself from the constructor's view before handing
 * the detached view to the listener.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View

class DoOnDetachListener(
    private val view: View,
    private val listener: (View)->Unit
) : View.OnAttachStateChangeListener {

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        listener(v)
    }

    override fun onViewAttachedToWindow(v: View) {
    }
}
