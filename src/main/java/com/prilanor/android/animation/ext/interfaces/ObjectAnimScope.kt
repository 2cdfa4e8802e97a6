/*
 * Extends AnimScope with object-animator settings: target, repeat count and mode, and float value
 * arrays.
 */
package com.prilanor.android.animation.ext.interfaces

@Suppress("UNCHECKED_CAST")
interface ObjectAnimScope : AnimScope {
    fun setTarget(target: Any?)
    fun setRepeatCount(count: Int)
    fun setFloatValues(values: FloatArray?)
    fun setStartFloatValues(startValue: FloatArray?)
    fun setEndFloatValues(endValue: FloatArray?)
    fun setRepeatMode(mode: Int)
}
