/*
 * Implements MeAPI by opening either the user's favorites screen or the template making-history
 * screen through the caller's ViewComponent, without passing any data to either.
 */
package com.prilanor.android.module.me.provider

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.Service
import com.prilanor.android.module.me.MeAPI
import com.prilanor.android.module.me.ui.TplMakeHistoryActivity
import com.prilanor.android.module.me.ui.UserFavoritesActivity
import java.io.Serializable

@Service
internal class MeProvider : MeAPI {
    override fun forwardFavoriteList(component: ViewComponent) {
       // Serializable only fills the type parameter here, because null is passed where the data
       // would go.
       component.dispatchActivity<Serializable>(UserFavoritesActivity::class.java, null)
    }

    override fun forwardMakeHistoryList(component: ViewComponent) {
        component.dispatchActivity<Serializable>(TplMakeHistoryActivity::class.java, null)
    }
}
