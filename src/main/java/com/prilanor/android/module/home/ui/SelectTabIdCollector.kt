package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

class SelectTabIdCollector(private val collector:FlowCollector<String>):FlowCollector<HomeViewState>{
    /**
     * Skipped states leave the last id seen downstream in place.
     */
    override suspend fun emit(value: HomeViewState) {
        // Only a non-null selected tab id is passed on
        value.selectTabMenu?.id?.let {
            collector.emit(it)
        }
    }
}
