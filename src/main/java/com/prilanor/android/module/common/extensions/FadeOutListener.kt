/*
 * Sets the view to GONE only when the animation ends, so it also gives up its layout space.
 */
package com.prilanor.android.module.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
