package com.prilanor.android.module.common.extensions.view

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prilanor.android.module.common.tools.windowinset.requestApplyInsetsWhenAttached

/**
 * 在布局原有的上边距之上加上状态栏高度
 */
fun View.applyTopInset() {
    val initialMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val inset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = initialMargin + inset
            v.layoutParams = it
        }
        insets
    }
    requestApplyInsetsWhenAttached()
}

/**
 * 在布局原有的下边距之上加上导航栏高度
 */
fun View.applyBottomInset() {
    val initialMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val inset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.bottomMargin = initialMargin + inset
            v.layoutParams = it
        }
        insets
    }
    requestApplyInsetsWhenAttached()
}
