/*
 * Re-enables the target view once a failure is reported, whatever the throwable is.
 */
package com.prilanor.android.module.common.extensions

import android.view.View
import com.prilanor.android.data.ValueCallback

class JumpFailureCallback<Arg>(private val targetView: View) : ValueCallback<Throwable> {
    override fun onComplete(arg: Throwable) {
        targetView.isEnabled = true
    }
}
