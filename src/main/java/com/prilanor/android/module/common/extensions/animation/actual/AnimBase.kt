/*
 * Shared base of the animation wrappers: it holds optional start, end, cancel, repeat and finish
 * callbacks and relays the animator's events to them through one listener. Each setter here
 * registers that listener on the subclass's animator, so no callbacks fire until at least one of
 * these setters has been called.
 */
package com.prilanor.android.module.common.extensions.animation.actual

import android.animation.Animator
import android.animation.TimeInterpolator
import com.prilanor.android.module.common.animation.interfaces.AnimScope
import com.prilanor.android.module.common.animation.interfaces.AnimWrapper

/**
 * Base of the animation wrappers; forwards animator events to the optional callbacks.
 */
abstract class AnimBase : AnimScope, AnimWrapper {

    /**
     * Runs after both end and cancel; nothing in this class assigns it, so it stays null unless a
     * subclass overrides its getter.
     */
    private var finishListener: ((Animator) -> Unit)? = null

    private var cancelListener: ((Animator) -> Unit)? = null

    private var endListener: ((Animator) -> Unit)? = null

    private var startListener: ((Animator) -> Unit)? = null

    private var repeatListener: ((Animator) -> Unit)? = null

    /**
     * When true, ObjectAnim.start reverses the stored keyframes before starting and then resets it
     * to false.
     */
    protected var dirty: Boolean = false

    private val animListener = AnimListener()

    /**
     * Removing before adding keeps the listener registered only once, however many setters are
     * called.
     */
    private fun attachListener() {
        val animator = getAnimator()
        animator.removeListener(animListener)
        animator.addListener(animListener)
    }

    override fun setDuration(value: Long) {
        getAnimator().duration = value
        attachListener()
    }

    override fun setInterpolator(value: TimeInterpolator) {
        getAnimator().interpolator = value
        attachListener()
    }

    /**
     * Null clears the callback; the listener stays attached and simply finds nothing to invoke.
     */
    override fun setEndListener(value: ((Animator) -> Unit)?) {
        endListener = value
        attachListener()
    }

    /**
     * Open so that a subclass can ignore end requests, as ObjectAnim does in set mode.
     */
    open fun end() {
        getAnimator().end()
    }

    /**
     * The callback getters are open, so a subclass can supply callbacks without the private
     * fields.
     */
    open fun getOnCancelListener() = cancelListener

    open fun getOnFinishListener() = finishListener

    open fun getOnEndListener() = endListener

    open fun getOnRepeatListener() = repeatListener

    open fun getOnStartListener() = startListener

    open fun isRunning() = getAnimator().isRunning

    private inner class AnimListener : Animator.AnimatorListener {
        /**
         * On end, the end callback runs before the finish callback.
         */
        override fun onAnimationEnd(animation: Animator?) {
            animation?.let {
                getOnEndListener()?.invoke(it)
                getOnFinishListener()?.invoke(it)
            }
        }

        /**
         * On cancel, the cancel callback runs before the finish callback.
         */
        override fun onAnimationCancel(animation: Animator?) {
            animation?.let {
                getOnCancelListener()?.invoke(it)
                getOnFinishListener()?.invoke(it)
            }
        }

        override fun onAnimationStart(animation: Animator?) {
            animation?.let {
                getOnStartListener()?.invoke(it)
            }
        }

        override fun onAnimationRepeat(animation: Animator?) {
            animation?.let {
                getOnRepeatListener()?.invoke(it)
            }
        }
    }
}
