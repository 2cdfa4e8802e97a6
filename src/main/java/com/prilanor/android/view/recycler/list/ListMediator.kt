/*
 * Exposes a list's current version and takes update ops to dispatch into it.
 */
package com.prilanor.android.view.recycler.list

interface ListMediator<T> {
    val version: Int

    fun dispatch(op: UpdateOp<in T>)
}
