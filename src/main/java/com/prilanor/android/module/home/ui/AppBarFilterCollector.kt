/*
 * Wraps a Boolean collector so that true values are dropped, while every false goes through,
 * repeats included.
 */
package com.prilanor.android.module.home.ui

import kotlinx.coroutines.flow.FlowCollector

internal class AppBarFilterCollector(private val collector: FlowCollector<Boolean>): FlowCollector<Boolean> {
    // Passes on only false values.
    override suspend fun emit(value: Boolean) {
        if (value.not())
            collector.emit(value)
    }
}
