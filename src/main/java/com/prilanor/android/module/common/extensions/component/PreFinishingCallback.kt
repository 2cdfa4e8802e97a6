/*
 * Runs action each time the component callback's onPause fires; it never unregisters itself.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback

@Suppress("FunctionName")


private class PreFinishingCallback(private val action: () -> Unit) : ComponentCallback() {

    override fun onPause() {
        action()
    }
}
