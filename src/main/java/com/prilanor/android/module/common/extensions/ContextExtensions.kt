package com.prilanor.android.module.common.extensions

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.prilanor.android.componentization.ServiceRegistry
import com.prilanor.android.module.api.AppAPI

object ContextExtensions {
    /**
     * A single router, created the first time ContextExtensions is accessed.
     */
    val router = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * A colour of the app's resources, read through the application the router holds.
     */
    @ColorInt
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(router.getApplication(), id)
}
