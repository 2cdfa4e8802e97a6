/*
 * Routes window insets received on a root view to a list of fit wrappers and tears those wrappers
 * down when a lifecycle reaches DESTROYED. attach must run first: it registers a lifecycle
 * observer, takes the wrappers and listener from a config, installs this object as the root view's
 * insets listener and requests insets once the view is attached. Each dispatch then calls
 * onInsetsChanged on every wrapper before the optional listener sees the insets.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.prilanor.android.module.common.tools.windowinset.target.WindowInsetsFitViewWrapper

class ViewFitWindowInsetsDelegate : OnApplyWindowInsetsListener {

    private var state: Lifecycle.State? = null

    /**
     * applyConfig stores the config's own list rather than a copy, so clearing it here also
     * empties the config's list.
     */
    private var wrappers: MutableList<WindowInsetsFitViewWrapper>? = null

    // 外部输入的Listener，将放到最后执行
    private var listener: OnApplyWindowInsetsListener? = null

    /**
     * note: 使用前必须在attach方法中将this注册成窗OnApplyWindowInsetsListener
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        insets?.let {
            dispatchInsets(it)
        }
        val resultInsets = insets ?: WindowInsetsCompat.CONSUMED

        // The listener's result wins; otherwise the incoming insets are returned, so the wrappers
        // never consume them.
        return listener?.onApplyWindowInsets(v, insets) ?: resultInsets
    }

    private fun dispatchInsets(insets: WindowInsetsCompat) {
        val appliedWrappers = wrappers
        if (appliedWrappers.isNullOrEmpty()) {
            return
        }
        appliedWrappers.forEach { 
            it.onInsetsChanged(insets)
        }
    }

    private fun clearWrappers() {
        val appliedWrappers = wrappers
        if (appliedWrappers.isNullOrEmpty()) {
            return
        }
        appliedWrappers.forEach { 
            it.clearView()
        }
        // Emptying the list after clearing each view makes any later call do nothing.
        appliedWrappers.clear()
    }

    private fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                state = source.lifecycle.currentState
                if (state == Lifecycle.State.DESTROYED) {
                    clearWrappers()
                    // Removing the observer makes the cleanup run only on the first DESTROYED
                    // event.
                    source.lifecycle.removeObserver(this)
                }
            }

        })
    }

    private fun applyConfig(config: WindowInsetsViewFitConfig) {
        wrappers = config.wrappers
        listener = config.listener
    }

    /**
     * 把rootView的OnApplyWindowInsetsListener设置为this，并在目标lifecycle(通常为lifecycleOwner的lifecycle)死亡时，清除所有已添加的适配view
     */
    fun attach(lifecycle: Lifecycle, rootView: View, config: WindowInsetsViewFitConfig) {
        // DESTROYED is the lowest state, so this skips a lifecycle that has already ended and
        // installs nothing.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            return
        }
        observeLifecycle(lifecycle)
        applyConfig(config)
        ViewCompat.setOnApplyWindowInsetsListener(rootView, this)
        rootView.requestApplyInsetsWhenAttached()
    }

    /**
     * Builds a fresh config, lets the caller fill it through the lambda, then attaches it.
     */
    fun attachWithBuilder(lifecycle: Lifecycle, rootView: View, config: (WindowInsetsViewFitConfig) -> Unit) {
        val fitConfig = WindowInsetsViewFitConfig()
        config(fitConfig)
        attach(lifecycle, rootView, fitConfig)
    }

}
