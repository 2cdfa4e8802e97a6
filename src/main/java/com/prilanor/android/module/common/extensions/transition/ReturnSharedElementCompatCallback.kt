/*
 * On pause, zeroes the shared-element return transition's duration and pins it at its start
 * values, then finishes the activity after the transition.
 */
package com.prilanor.android.module.common.extensions.transition

import com.prilanor.android.app.core.ActivityBase
import com.prilanor.android.app.core.ComponentCallback

/**
 * Force to exit Activity
 */
class ReturnSharedElementCompatCallback(private val activity: ActivityBase) : ComponentCallback() {

    override fun onPause() {
        activity.window.sharedElementReturnTransition?.apply {
            duration = 0L //no duration
            interpolator = KeepStartValueToEnd()
        }
        activity.finishAfterTransition()
    }
}
