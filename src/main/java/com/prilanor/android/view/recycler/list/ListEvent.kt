/*
 * Carries one update op with the list version read when the event was created.
 */
package com.prilanor.android.view.recycler.list

@Suppress("UNCHECKED_CAST")
class ListEvent<T>(op: UpdateOp<in T>, val version: Int) {
    /**
     * Unchecked cast that lets an op declared as UpdateOp<in T> be read back as UpdateOp<T>.
     */
    val op: UpdateOp<T> = op as UpdateOp<T>
}
