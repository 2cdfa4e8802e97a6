/*
 * Declares a single method that produces an Animator from the implementing object.
 */
package com.prilanor.android.module.common.extensions.animation.interfaces

import android.animation.Animator

interface AnimWrapper {
    fun build(): Animator
}
