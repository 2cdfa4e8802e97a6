/*
 * Runs action from the component's onDestroy callback; with autoRemove it first unregisters itself
 * through removeCallbackWithKey using its key.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ResumeCallback(
    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: () -> Unit
) : ComponentCallback() {

    override fun onDestroy() {
        if (autoRemove) {
            component.removeCallbackWithKey(key, this)
        }
        action()
    }
}
