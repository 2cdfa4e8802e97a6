/*
 * Wraps an action and its view into a Runnable that calls action(view) each time it runs.
 */
package com.prilanor.android.view.recycler.internal

import android.view.View

class DoOnPreDrawRunnable constructor(
    private val action: (View) -> Unit,
    private val view: View
) : Runnable {

    override fun run() {
        action(view)
    }
}
