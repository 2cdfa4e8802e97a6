/*
 * Animator listener that runs the supplied action when the animation ends and ignores start,
 * repeat and cancel. Android's Animator also reports an end after a cancel.
 */
package com.prilanor.android.module.common.extensions.component

import android.animation.Animator

class ViewComponentExtensionsKtShowViewSmoothListener constructor(
    private val action: () -> Unit
) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animator: Animator) {
  }

  override fun onAnimationEnd(animator: Animator) {
    action.invoke()
  }

  override fun onAnimationCancel(animator: Animator) {
  }

  override fun onAnimationStart(animator: Animator) {
  }
}
