/*
 * Lets callers react to component visibility changes: doOnVisibleChanged wraps action in a
 * callback stored under key, and each onVisibilityChanged passes the new visibility to action.
 */
package com.prilanor.android.module.common.extensions.component

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.ViewComponent

@Suppress("FunctionName")


private class VisibleChangedCallback(

    val autoRemove: Boolean,
    private val component: ViewComponent,
    private val key: Any?,
    private val action: (isVisible: Boolean) -> Unit
) : ComponentCallback() {

    override fun onVisibilityChanged(visible: Boolean) {
        if (autoRemove) {
            component.removeCallbackWithKey(key, this)
        }
        action(visible)
    }
}

/**
 * 组件可见性变化时执行[action]；[autoRemove]为true时只执行一次。
 */
fun ViewComponent.doOnVisibleChanged(
    key: Any? = null,
    autoRemove: Boolean = false,
    action: (isVisible: Boolean) -> Unit
) {
    // The callback is given the same key it is stored under, so its self-removal matches this
    // registration.
    addCallbackWithKey(key, VisibleChangedCallback(autoRemove, this, key, action))
}
