/*
 * Contract for configuring a single animation's duration, interpolator and optional animator
 * callback.
 */
package com.prilanor.android.animation.ext.interfaces

import android.animation.Animator
import android.animation.TimeInterpolator

interface AnimScope {
    fun setDuration(duration: Long)
    fun setInterpolator(interpolator: TimeInterpolator)
    fun setAnimatorCallback(callback: ((Animator) -> Unit)?)
}
