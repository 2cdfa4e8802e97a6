/*
 * Runs action on every window focus change, whether focus is gained or lost, ignoring hasFocus.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback

@Suppress("FunctionName")


private class ExitCallback(private val action: () -> Unit) : ComponentCallback() {

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        action()
    }
}
