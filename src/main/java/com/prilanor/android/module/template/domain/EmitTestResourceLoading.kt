/*
 * Emits the same ResourceLoading state as emitResourceLoading; the two functions currently behave
 * identically.
 */
package com.prilanor.android.module.template.domain

import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<TplMakeDownloadState>.emitTestResourceLoading(){
    this.emit(TplMakeDownloadState.ResourceLoading)
}
