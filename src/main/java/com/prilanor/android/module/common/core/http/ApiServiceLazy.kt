/*
 * Creates the service through DpHttp.createService on the first read of value and reuses it
 * afterwards, passing along the optional view component; isInitialized reports whether creation
 * has happened.
 */
package com.prilanor.android.module.common.core.http

import com.prilanor.android.app.core.ViewComponent
import kotlin.Lazy

class ApiServiceLazy<T>(private val service: Class<T>, private val component: ViewComponent? = null): Lazy<T> {

    private var cachedValue: T? = null

    override val value: T
        get() {
            if (cachedValue == null) {
                cachedValue = DpHttp.createService(service,component)
            }
            return cachedValue!!
        }

    override fun isInitialized(): Boolean {
        return cachedValue!=null
    }
}
