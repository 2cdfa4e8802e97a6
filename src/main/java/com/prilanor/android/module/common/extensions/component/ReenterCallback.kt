/*
 * Relays onNewIntent's resultCode and intent to action; when autoRemove is true it unregisters
 * itself first, so later new intents no longer reach it.
 */
package com.prilanor.android.module.common.extensions.component

import android.content.Intent
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ReenterCallback(
    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: (resultCode: Int, intent: Intent?) -> Unit
) : ComponentCallback() {

    override fun onNewIntent(resultCode: Int, intent: Intent?) {
        if (autoRemove) {
            component.removeCallbackWithKey(key, this)
        }
        action(resultCode, intent)
    }
}
