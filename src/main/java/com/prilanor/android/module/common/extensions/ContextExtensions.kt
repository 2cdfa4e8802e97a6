package com.prilanor.android.module.common.extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.garmemex.app.provider.AppRouterServiceProvider

object ContextExtensions {
    /**
     * A single router, created the first time ContextExtensions is accessed.
     */
    val router = AppRouterServiceProvider()

    /**
     * A colour of the app's resources, read through the application the router holds.
     */
    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(router.getApplication(), id)
}
