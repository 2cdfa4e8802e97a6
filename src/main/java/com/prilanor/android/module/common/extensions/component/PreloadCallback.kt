/*
 * On onAttach, always unregisters itself via removeCallbackWithKey before running action, so
 * action runs at most once per registration; context and argument are ignored.
 */
package com.prilanor.android.module.common.extensions.component

import android.content.Context
import android.os.Bundle
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class PreloadCallback(
    private val component: ViewComponent,
    private val key: Any?,
    private val action: () -> Unit
) : ComponentCallback() {

    override fun onAttach(context: Context, argument: Bundle?) {
        component.removeCallbackWithKey(key, this)
        action()
    }
}
