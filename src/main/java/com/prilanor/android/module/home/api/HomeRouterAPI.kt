/*
 * Declares the home module's routed API, marked dynamic, which supplies the home Fragment and
 * builds template repositories bound to a ViewComponent.
 */
package com.prilanor.android.module.home.api

import androidx.fragment.app.Fragment
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Api
import com.prilanor.android.module.home.data.IHomeTplDataRepo

@Api(dynamic = true)
interface HomeRouterAPI {

    fun getHomeFragment(): Fragment

    fun createHomeTplDataRepo(viewComponent: ViewComponent): IHomeTplDataRepo
}
