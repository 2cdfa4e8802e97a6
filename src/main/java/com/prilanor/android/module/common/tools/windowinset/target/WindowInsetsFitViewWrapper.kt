/*
 * Base for binding a target to a view held by a soft reference. Subclasses apply each inset
 * change, and after clearView their later calls find no view and return early.
 */
package com.prilanor.android.module.common.tools.windowinset.target

import android.view.View
import androidx.core.view.WindowInsetsCompat
import java.lang.ref.SoftReference

/**
 * 将[systemTarget]适配到[view]上
 */
abstract class WindowInsetsFitViewWrapper(
    protected val systemTarget: FitWindowInsetTarget,
    protected var view: SoftReference<View>
) {
    abstract fun onInsetsChanged(insets: WindowInsetsCompat)
    
    fun clearView() {
        view.clear()
    }
}
