/*
 * Extends the base animation scope with setters for value arrays, repeat behaviour and the
 * animated target; every value array parameter accepts null.
 */
package com.prilanor.android.module.common.extensions.animation.interfaces

interface ObjectAnimScope : AnimScope {
    fun setValues(values: FloatArray?)
    fun setRepeatMode(mode: Int)
    fun setStartValues(values: FloatArray?)
    fun setRepeatCount(repeatCount: Int)
    fun setFloatValues(values: FloatArray?)
    fun setTarget(target: Any?)
}
