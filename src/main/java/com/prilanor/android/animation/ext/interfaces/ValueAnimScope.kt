/*
 * Extends AnimScope with a generic value and an optional update callback.
 */
package com.prilanor.android.animation.ext.interfaces

interface ValueAnimScope : AnimScope {
    fun setValue(values: Any?)
    fun setOnUpdate(onUpdate: ((Any) -> Unit)?)
}
