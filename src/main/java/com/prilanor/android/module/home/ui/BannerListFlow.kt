/*
 * Exposes a HomeViewState flow as a flow of banner lists.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.widget.banner.BannerItemBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BannerListFlow(private val source: Flow<HomeViewState>): Flow<List<BannerItemBean>> {
    override suspend fun collect(collector: FlowCollector<List<BannerItemBean>>) {
        // Each collect wraps the downstream collector in BannerListCollector, so every source
        // state gives one list.
        source.collect(BannerListCollector(collector))
    }
}
