/*
 * Re-enables the target view once a Serializable result arrives, whatever its value, just as
 * JumpFailureCallback does on failure.
 */
package com.prilanor.android.module.common.extensions

import android.view.View
import com.prilanor.android.data.ValueCallback
import java.io.Serializable

class JumpSuccessCallback<Arg>(private val targetView: View) : ValueCallback<Serializable> {
    override fun onComplete(arg: Serializable) {
        targetView.isEnabled = true
    }
}
