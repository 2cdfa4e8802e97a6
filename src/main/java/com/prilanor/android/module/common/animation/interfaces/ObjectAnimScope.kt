/*
 * Extends the shared animation settings with a target object, per-property float keyframes, and
 * the repeat count and mode.
 */
package com.prilanor.android.module.common.animation.interfaces

interface ObjectAnimScope : AnimScope {
    fun setTarget(value: Any?)

    fun setAlphaValues(value: FloatArray?)

    fun setScaleXValues(values: FloatArray?)

    fun setRotationValues(values: FloatArray?)

    fun setRepeatCount(value: Int)

    fun setRepeatMode(value: Int)
}
