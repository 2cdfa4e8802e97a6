/*
 * Turns home view states into a flow of selected tab ids, dropping states whose selected tab or
 * its id is null.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SelectTabIdFlow(private val flow:Flow<HomeViewState>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SelectTabIdCollector(collector))
    }
}
