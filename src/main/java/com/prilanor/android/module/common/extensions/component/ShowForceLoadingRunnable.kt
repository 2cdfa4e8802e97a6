/*
 * Defers component.showForceLoading(message) until run, so the call can be posted or cancelled as
 * a Runnable.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ShowForceLoadingRunnable(
    private val component: ViewComponent,
    private val message: String
) : Runnable {

    override fun run() {
        component.showForceLoading(message)
    }
}
