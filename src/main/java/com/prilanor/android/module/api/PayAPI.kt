/*
 * Declares payment navigation; unlike its neighbours, its @Api carries no dynamic flag.
 */
package com.prilanor.android.module.api

import com.prilanor.android.app.core.ComponentFuture
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api

import java.io.Serializable

@Api
interface PayAPI {
    fun forwardVipPage(component: ViewComponent)

    /**
     * The caller chooses T, which must be Serializable.
     */
    fun <T : Serializable> forwardCoinPage(component: ViewComponent): ComponentFuture<T>
}
