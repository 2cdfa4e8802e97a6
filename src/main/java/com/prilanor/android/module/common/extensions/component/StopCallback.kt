/*
 * Runs action when the component's onHide fires; autoRemove unregisters it by key or by instance
 * first, making it fire once.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class StopCallback(
    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: () -> Unit
) : ComponentCallback() {

    override fun onHide() {
        if (autoRemove) {
            component.removeCallbackWithKey(key, this)
        }
        action()
    }
}
