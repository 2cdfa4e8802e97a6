/*
 * Implements HomeRouterAPI by building a new home template data repository bound to the given view
 * component, or a new MainHomeFragment.
 */
package com.prilanor.android.module.home.provider

import androidx.fragment.app.Fragment
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.home.api.HomeRouterAPI
import com.prilanor.android.module.home.data.HomeTplDataRepository
import com.prilanor.android.module.home.data.IHomeTplDataRepo
import com.prilanor.android.module.home.ui.MainHomeFragment

@Service
class HomeRouterServiceProvider : HomeRouterAPI {

    /**
     * Each call builds a fresh repository and caches nothing, so every caller gets its own
     * instance.
     */
    override fun createHomeTplDataRepo(viewComponent: ViewComponent): IHomeTplDataRepo {
        return HomeTplDataRepository(viewComponent)
    }

    override fun getHomeFragment(): Fragment {
        return MainHomeFragment()
    }
}
