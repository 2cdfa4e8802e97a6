/*
 * Animator listener that acts only when an animation ends: it runs the supplied action, then sets
 * every view in the list to GONE. Android's Animator also reports an end after a cancel.
 */
package com.prilanor.android.module.common.extensions.component

import android.animation.Animator
import android.view.View

class ViewComponentExtensionsKtHideViewSmoothListener constructor(
    private val action: () -> Unit,
    private val views: List<View>
) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animator: Animator) {
  }

  override fun onAnimationEnd(animator: Animator) {
    action.invoke()
    // Hiding comes after the action, so the action still sees the views in their current
    // visibility.
    views.forEach { view ->
      view.visibility = View.GONE
    }
  }

  override fun onAnimationCancel(animator: Animator) {
  }

  override fun onAnimationStart(animator: Animator) {
  }
}
