/*
 * A runnable that enables its view again when run, as throttleClick posts it.
 */
package com.prilanor.android.module.common.extensions

import android.view.View

internal class EnableViewRunnable(
    private val targetView: View
) : Runnable {
    override fun run() {
        targetView.isEnabled = true
    }
}
