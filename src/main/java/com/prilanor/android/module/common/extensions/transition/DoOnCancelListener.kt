/*
 * Runs the action once when the given transition is cancelled, then removes itself from that
 * transition so later cancels skip it.
 */
package com.prilanor.android.module.common.extensions.transition

import android.transition.Transition

internal class DoOnCancelListener(private val action: (transition: Transition) -> Unit,
                                  private val transition: Transition) : SimpleTransitionListener() {

    override fun onTransitionCancel(transition: Transition) {
        action.invoke(transition)
        this.transition.removeListener(this)
    }
}
