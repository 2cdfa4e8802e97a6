/*
 * Interface with two methods, each given a ViewComponent. It is annotated @Api with dynamic set to
 * true.
 */
package com.prilanor.android.module.me

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api

@Api(dynamic = true)
interface MeAPI {

    fun forwardFavoriteList(component: ViewComponent)

    fun forwardMakeHistoryList(component: ViewComponent)
}
