/*
 * A transition listener whose five callbacks all do nothing, so subclasses such as the DoOn
 * listeners override only the event they need.
 */
package com.prilanor.android.module.common.extensions.transition

import android.transition.Transition

open class SimpleTransitionListener : Transition.TransitionListener {

    override fun onTransitionStart(transition: Transition) {}

    override fun onTransitionEnd(transition: Transition) {}

    override fun onTransitionCancel(transition: Transition) {}

    override fun onTransitionPause(transition: Transition) {}

    override fun onTransitionResume(transition: Transition) {}
}
