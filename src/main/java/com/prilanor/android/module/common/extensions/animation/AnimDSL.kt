package com.prilanor.android.module.common.extensions.animation

import android.animation.TimeInterpolator
import com.prilanor.android.module.common.animation.interfaces.AnimScope
import com.prilanor.android.module.common.animation.interfaces.ObjectAnimScope
import com.prilanor.android.module.common.extensions.animation.actual.ObjectAnim

/**
 * Builder words of the animation wrappers, e.g. ObjectAnim().apply { target(v); duration(200); scaleXY(1f, 0.4f); start() }.
 */
fun ObjectAnimScope.target(value: Any?) = setTarget(value)

fun AnimScope.duration(value: Long) = setDuration(value)

/**
 * The same keyframes for scaleX and scaleY (each holder keeps its own copy).
 */
fun ObjectAnim.scaleXY(vararg values: Float) {
    setScaleXValues(values.copyOf())
    setScaleYValues(values.copyOf())
}

fun ObjectAnimScope.scaleX(values: FloatArray) = setScaleXValues(values)

fun ObjectAnimScope.alpha(values: FloatArray) = setAlphaValues(values)

fun ObjectAnimScope.repeatCount(value: Int) = setRepeatCount(value)

fun AnimScope.interpolator(value: TimeInterpolator) = setInterpolator(value)
