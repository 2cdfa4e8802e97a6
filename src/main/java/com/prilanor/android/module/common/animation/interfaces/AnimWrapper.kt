/*
 * Exposes the platform Animator that a wrapper configures and drives.
 */
package com.prilanor.android.module.common.animation.interfaces

import android.animation.Animator

interface AnimWrapper {
    fun getAnimator(): Animator
}
