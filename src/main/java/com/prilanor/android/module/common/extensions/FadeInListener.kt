/*
 * Makes the view visible when the animation starts, so a fade-in is seen from its first frame.
 */
package com.prilanor.android.module.common.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeInListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        super.onAnimationStart(animation)
        view.visibility = View.VISIBLE
    }
}
