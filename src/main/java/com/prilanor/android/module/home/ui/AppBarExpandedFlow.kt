/*
 * Exposes a HomeViewState flow as a Boolean flow of the app bar expanded flag.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class AppBarExpandedFlow(private val source: Flow<HomeViewState>): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call starts a new collection of the source.
        source.collect(AppBarExpandedCollector(collector))
    }
}
