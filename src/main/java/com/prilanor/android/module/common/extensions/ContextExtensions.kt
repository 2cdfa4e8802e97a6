package com.prilanor.android.module.common.extensions

import com.garmemex.app.provider.AppRouterServiceProvider

object ContextExtensions {
    /**
     * A single router, created the first time ContextExtensions is accessed.
     */
    val router = AppRouterServiceProvider()
}
