/*
 * Adds a value setting and a callback that receives each animated value.
 */
package com.prilanor.android.module.common.animation.interfaces

interface ValueAnimScope : AnimScope {
    fun setValue(value: Any?)

    fun setValueUpdateListener(value: ((Any) -> Unit)?)
}
