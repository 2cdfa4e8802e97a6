/*
 * Callback with a single method that receives one update op to execute.
 */
package com.prilanor.android.view.recycler.list

fun interface ListExecuteListener<T> {
    fun execute(op: UpdateOp<in T>)
}
