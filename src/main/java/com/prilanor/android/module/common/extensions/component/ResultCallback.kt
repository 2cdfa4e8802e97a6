/*
 * Relays onActivityResult's requestCode, resultCode and data to action without filtering on
 * requestCode; autoRemove makes it one-shot.
 */
package com.prilanor.android.module.common.extensions.component

import android.content.Intent
import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class ResultCallback(
    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) : ComponentCallback() {

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (autoRemove) {
            // Removing before action means a callback that action registers under the same key is
            // not removed afterwards.
            component.removeCallbackWithKey(key, this)
        }
        action(requestCode, resultCode, data)
    }
}
