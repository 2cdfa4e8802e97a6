/*
 * Turns a ListCollector into a suspend function that passes each ListData on to emit.
 */
package com.prilanor.android.view.recycler.list

/**
 * 列表事件流收集
 */
internal class ListCollectorKtOnEach2(private val receiver: ListCollector<Any?>) {
    suspend operator fun invoke(data: ListData<Any?>) = receiver.emit(data)
}
