/*
 * Suspending callback that hands each recommended album list, together with the scroll layout
 * captured at construction, to MainHomeFragment.bindRecommendNaviBtn to bind the navigation
 * button.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import com.prilanor.android.module.home.widget.HomeScrollContentLayout

internal class RecommendNaviBtnBinder(private val layout: HomeScrollContentLayout) : suspend (List<RecommendAlbumEntity>) -> Unit {
    override suspend fun invoke(list: List<RecommendAlbumEntity>) {
        MainHomeFragment.bindRecommendNaviBtn(
            layout,
            list
        )
    }
}
