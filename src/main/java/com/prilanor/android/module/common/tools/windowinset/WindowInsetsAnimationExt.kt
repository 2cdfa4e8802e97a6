/*
 * Installs a window insets animation callback on a view; a null callback is ignored, so any
 * callback already set stays in place.
 */
package com.prilanor.android.module.common.tools.windowinset

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
inline fun View.setInsetsAnimationCallback(callback: WindowInsetsAnimationCompat.Callback?) {
    if (callback != null) {
        ViewCompat.setWindowInsetsAnimationCallback(this, callback)
    }
}
