/*
 * Strategy for one system bar: calculateInset turns the insets into one pixel size, and the
 * padding methods grow or reset one side against the recorded initial padding.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import androidx.core.view.WindowInsetsCompat

interface FitWindowInsetTarget {
    /**
     * 计算窗口Inset
     */
    fun calculateInset(windowInsets: WindowInsetsCompat): Int

    /**
     * 在初始padding的基础上增加inset
     * @param inset insets高度
     */
    fun applyPadding(view: View, padding: ViewInitialPadding, inset: Int)

    /**
     * 还原
     */
    fun restorePadding(view: View, padding: ViewInitialPadding)
}
