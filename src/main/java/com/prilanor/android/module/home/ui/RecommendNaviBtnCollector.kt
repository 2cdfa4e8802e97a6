/*
 * Maps each upstream view state to its recommendNaviBtnList and emits it downstream; a value that
 * is not a HomeViewState throws ClassCastException.
 */
package com.prilanor.android.module.home.ui

import com.prilanor.android.module.home.data.entity.RecommendAlbumEntity
import kotlinx.coroutines.flow.FlowCollector

class RecommendNaviBtnCollector<T>(private val collector: FlowCollector<List<RecommendAlbumEntity>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit((value as HomeViewState).recommendNaviBtnList)
    }
}
