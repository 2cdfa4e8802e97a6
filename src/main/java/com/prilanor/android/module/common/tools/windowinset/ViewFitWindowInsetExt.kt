package com.prilanor.android.module.common.tools.windowinset

import android.app.Activity
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prilanor.android.module.common.tools.windowinset.target.NavigationBarFitTarget
import com.prilanor.android.module.common.tools.windowinset.target.StatusBarFitTarget
import com.prilanor.android.module.common.tools.windowinset.target.ViewInitialPadding

/**
 * 记录view当前的padding，作为适配insets时的基础padding
 */
fun View.viewInitialPadding(): ViewInitialPadding = ViewInitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

/**
 * 已附着到窗口时立即请求insets，否则等附着后再请求
 */
fun View.requestApplyInsetsWhenAttached() {
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

/**
 * 按系统栏的inset增加view的高度与padding；[fitNavigationBar]为true时适配底部导航栏，否则适配顶部状态栏。
 * [listener]在适配之后执行。
 */
fun View.fitWindowInsets(fitNavigationBar: Boolean, listener: OnApplyWindowInsetsListener? = null) {
    val fitTarget = if (fitNavigationBar) NavigationBarFitTarget(true) else StatusBarFitTarget(true)
    ViewCompat.setOnApplyWindowInsetsListener(this, FitPaddingApplyWindowInsetsListenerWrapper(this, fitTarget, listener))
    requestApplyInsetsWhenAttached()
}

/**
 * 状态栏高度；decorView尚无insets时为0
 */
fun Activity.getStatusBarHeight(): Int {
    return ViewCompat.getRootWindowInsets(window.decorView)
        ?.getInsets(WindowInsetsCompat.Type.statusBars())?.top ?: 0
}
