/*
 * Exposes the underlying Android Animator that a wrapper object holds.
 */
package com.prilanor.android.animation.ext.interfaces

import android.animation.Animator

interface AnimWrapper {
    fun getAnimator(): Animator
}
