/*
 * Lets a collector of banner lists take HomeViewState values and passes on the bannerList of every
 * state.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.banner.BannerItemBean
import kotlinx.coroutines.flow.FlowCollector

internal class BannerListCollector(private val collector: FlowCollector<List<BannerItemBean>>): FlowCollector<HomeViewState> {
    override suspend fun emit(value: HomeViewState) {
        // There is no duplicate check, so an unchanged list is emitted again with each new state.
        collector.emit(value.bannerList)
    }
}
