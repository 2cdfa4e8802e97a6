/*
 * Defers component.showLoading(message) into a Runnable so the call can be scheduled later.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ShowLoadingRunnable(
    private val component: ViewComponent,
    private val message: String
) : Runnable {

    override fun run() {
        component.showLoading(message)
    }
}
