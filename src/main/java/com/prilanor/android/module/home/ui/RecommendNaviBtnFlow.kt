/*
 * Exposes the recommended album list of every HomeViewState as its own flow: each collect starts a
 * fresh collection of the source through RecommendNaviBtnCollector.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RecommendNaviBtnFlow(private val source: Flow<HomeViewState>) : Flow<List<RecommendAlbumEntity>> {
    override suspend fun collect(collector: FlowCollector<List<RecommendAlbumEntity>>) {
        source.collect(RecommendNaviBtnCollector(collector))
    }
}
