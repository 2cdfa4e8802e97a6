/*
 * Extensions that attach a one-shot listener for a single transition event. Each wraps the action
 * in the matching DoOn listener, which runs the action once and then removes itself.
 */
package com.prilanor.android.module.common.extensions.transition

import android.transition.Transition

/**
 * Calling twice adds two separate listeners, and each fires once.
 */
fun Transition.doOnStart(action: (transition: Transition) -> Unit) {
    addListener(DoOnStartListener(action, this))
}

fun Transition.doOnEnd(action: (transition: Transition) -> Unit) {
    addListener(DoOnEndListener(action, this))
}

fun Transition.doOnCancel(action: (transition: Transition) -> Unit) {
    addListener(DoOnCancelListener(action, this))
}

fun Transition.doOnPause(action: (transition: Transition) -> Unit) {
    addListener(DoOnPauseListener(action, this))
}

fun Transition.doOnResume(action: (transition: Transition) -> Unit) {
    addListener(DoOnResumeListener(action, this))
}
