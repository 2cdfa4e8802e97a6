/*
 * Wraps a ValueAnimator whose single update listener, registered in init, passes each frame's
 * animated value to the value callback and then the animator itself to the animator callback.
 */
package com.prilanor.android.module.common.extensions.animation.actual

import android.animation.Animator
import android.animation.ValueAnimator
import com.prilanor.android.module.common.extensions.animation.interfaces.ValueAnimScope

class ValueAnim constructor(animSetMode: Boolean = false) : AnimBase(), ValueAnimScope {

    private var animatorUpdateListener: ((ValueAnimator) -> Unit)? = null

    private var valueUpdateListener: ((Any) -> Unit)? = null

    /**
     * Declared before the init block so the cast there finds this ValueAnimator.
     */
    private val animator: Animator = ValueAnimator()

    init {
        val valueAnimator = getAnimator() as ValueAnimator
        valueAnimator.addUpdateListener(AnimUpdateListener())
    }

    override fun getAnimator() = animator

    fun getOnAnimatorUpdateListener() = animatorUpdateListener

    fun getOnValueUpdateListener() = valueUpdateListener

    private inner class AnimUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            // With a null animation, neither callback runs.
            animation ?: return
            getOnValueUpdateListener()?.invoke(animation.animatedValue)
            getOnAnimatorUpdateListener()?.invoke(animation)
        }
    }
}
