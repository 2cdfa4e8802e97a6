/*
 * Fits a view to window insets by making it taller. The target's inset is added to a base height,
 * which is taken once from the measured height, and the sum is written to layoutParams.height; the
 * target may also pad the view by the same amount. Before the view is measured, the update is
 * posted to run later, with at most one post queued.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import com.prilanor.android.module.common.tools.windowinset.viewInitialPadding
import java.lang.ref.SoftReference

/**
 * 通过增加view的高度适配window insets
 */
internal class AddHeightFitViewWrapper(systemTarget: FitWindowInsetTarget, view: View) :
    WindowInsetsFitViewWrapper(systemTarget, SoftReference(view)) {
    private val initialPadding: ViewInitialPadding = view.viewInitialPadding()

    /**
     * view的基础高度
     */
    private var baseHeight: Int = 0
    private var pending = false
    private var pendingInset = 0

    override fun onInsetsChanged(insets: WindowInsetsCompat) {
        val systemInsets = systemTarget.calculateInset(insets)
        // Stored before the view check so that a queued post applies the newest inset, not the one
        // current when it was posted.
        pendingInset = systemInsets
        val view = this.view.get() ?: return
        if (view.measuredHeight > 0 && baseHeight > 0) {
            applyHeight(view, systemInsets)
        } else {
            if (pending) return
            postApplyHeight(view)
        }
    }

    /**
     * 计算新高度，更新view
     */
    private fun applyHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams as ViewGroup.LayoutParams

        if (baseHeight == 0) {
            baseHeight = view.measuredHeight
        }

        /*
         * 计算新高度
         */
        val target = if (height > 0) {
            // 更新view的padding
            systemTarget.applyPadding(view, initialPadding, height)
            // E.g. base 120 and inset 24 give a height of 144; an inset of 0 gives back 120 and
            // restores the original padding.
            baseHeight + height
        } else {
            systemTarget.restorePadding(view, initialPadding)
            baseHeight
        }
        layoutParams.height = target
        view.layoutParams = layoutParams
    }

    private fun postApplyHeight(view: View) {
        pending = true
        view.post {
            applyHeight(view, pendingInset)
            pending = false
        }
    }
}
