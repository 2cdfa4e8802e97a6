/*
 * Re-enables the view on any window focus change, whether focus is gained or lost.
 */
package com.prilanor.android.module.common.extensions

import android.view.View
import com.prilanor.android.app.core.ComponentCallback

class JumpClickCallback(private val view: View) : ComponentCallback() {
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        view.isEnabled = true
    }
}
