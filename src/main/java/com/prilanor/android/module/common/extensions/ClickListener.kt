/*
 * Adapts a lambda into a click listener, which throttleClick builds on.
 */
package com.prilanor.android.module.common.extensions

import android.view.View

private class ClickListener(
    private val action: () -> Unit
): View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}

/**
 * 点击防抖：点击后视图在[interval]毫秒内不可用，之后由[EnableViewRunnable]恢复。
 */
fun View.throttleClick(interval: Long = 500L, action: () -> Unit) {
    setOnClickListener(ClickListener {
        // Disabling the view before the action runs means a second tap inside the interval is
        // ignored.
        isEnabled = false
        postDelayed(EnableViewRunnable(this), interval)
        action()
    })
}
