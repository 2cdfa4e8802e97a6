/*
 * On the component's onCreated callback, runs action; when autoRemove is true it first unregisters
 * itself through removeCallbackWithKey with its own key, so action fires once.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class PauseCallback(
    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: () -> Unit
) : ComponentCallback() {

    override fun onCreated() {
        if (autoRemove) {
            component.removeCallbackWithKey(key, this)
        }
        action()
    }
}
