/*
 * Emits a single ResourceLoading state into the collector, suspending until it is collected.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TplMakeDownloadState>.emitResourceLoading(){
    this.emit(TplMakeDownloadState.ResourceLoading)
}
