/*
 * Read access to a list, plus a single entry point for updates made on the main thread.
 */
package com.prilanor.android.view.recycler.list

import androidx.annotation.MainThread

interface ListOwner<out T> {
    val currentList: List<T>

    /**
     * 经过列表所有者调度的更新
     *
     */
    @MainThread
    fun apply(op: UpdateOp<in T>)
}
