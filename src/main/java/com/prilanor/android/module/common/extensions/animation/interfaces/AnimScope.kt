/*
 * Declares the shared setters for an animation's time interpolator and duration.
 */
package com.prilanor.android.module.common.extensions.animation.interfaces

import android.animation.TimeInterpolator

interface AnimScope {
    fun setInterpolator2(interpolator: TimeInterpolator)
    fun setDuration2(duration: Long)
}
