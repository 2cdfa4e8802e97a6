/*
 * Settings shared by every animation wrapper: duration, interpolator and an optional end callback.
 */
package com.prilanor.android.module.common.animation.interfaces

import android.animation.Animator
import android.animation.TimeInterpolator

interface AnimScope {
    fun setDuration(value: Long)

    fun setInterpolator(value: TimeInterpolator)

    fun setEndListener(value: ((Animator) -> Unit)?)
}
