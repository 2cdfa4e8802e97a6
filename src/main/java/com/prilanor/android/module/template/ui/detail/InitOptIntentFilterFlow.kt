/*
 * Narrows an untyped flow to InitOptIntent values: each collect call runs the source flow through
 * a new InitOptIntentFilterCollector, which drops all other values.
 */
package com.prilanor.android.module.template.ui.detail

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤[InitOptIntent]
 */
internal class InitOptIntentFilterFlow(private val flow: Flow<*>) :
    Flow<InitOptIntent> {
    override suspend fun collect(collector: FlowCollector<InitOptIntent>) {
        flow.collect(InitOptIntentFilterCollector(collector))
    }
}
