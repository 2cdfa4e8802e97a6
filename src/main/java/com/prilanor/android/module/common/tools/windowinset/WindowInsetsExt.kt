/*
 * Helpers for edge-to-edge activity windows: one lays content behind tinted system bars, others
 * read IME and navigation bar insets, and one sets status bar icon contrast, preferring the insets
 * controller and falling back to ViewKits when none exists.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.prilanor.android.view.common.ViewKits
import kotlin.jvm.JvmOverloads

@SuppressLint("ObsoleteSdkInt")
@JvmOverloads
fun Activity.setTransparentSystemBars(
    @ColorInt
    color: Int = Color.TRANSPARENT,
    lightStatusBars: Boolean? = false
) {
    // Turning off decor fitting lets content draw under the bars, and the flag is required for the
    // bar colors below to take effect.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
    window.navigationBarColor = color
    // A null value leaves the current status bar icon appearance untouched.
    lightStatusBars?.let {
        setLightStatusBars(it)
    }
}

fun WindowInsetsCompat.imeInsets(): Insets = getInsets(WindowInsetsCompat.Type.ime())


fun WindowInsetsCompat.navigationBarInsets(): Insets = getInsets(WindowInsetsCompat.Type.navigationBars())

/**
 * Returns the bottom navigation bar inset in pixels, or 0 when the decor view has no root insets
 * yet, e.g. before it is attached; by default a hidden bar is still counted.
 */
fun Activity.getNavigationBarHeight(ignoringVisibility: Boolean = true): Int {
    return ViewCompat.getRootWindowInsets(
        window.decorView
    )?.let { windowInsetsCompat ->
        if (ignoringVisibility) {
            windowInsetsCompat.getInsetsIgnoringVisibility(
                WindowInsetsCompat.Type.navigationBars()
            )?.bottom
        } else {
            windowInsetsCompat.getInsets(
                WindowInsetsCompat.Type.navigationBars()
            )?.bottom
        }
    } ?: 0
}

@TargetApi(Build.VERSION_CODES.M)
fun Activity.setLightStatusBars(light: Boolean) {
    val controller = ViewCompat.getWindowInsetsController(window.decorView)
    when {
        // Without an insets controller the light mode is set through ViewKits on the window
        // instead.
        controller == null -> {
            ViewKits.setStatusBarLightMode(window, light)
        }

        else -> {
            controller.isAppearanceLightStatusBars = light
        }
    }
}
