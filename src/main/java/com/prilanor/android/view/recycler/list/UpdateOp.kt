/*
 * Describes one list change as data: a full replacement of the list, or setting, inserting,
 * removing or swapping items at given positions.
 */
package com.prilanor.android.view.recycler.list

sealed class UpdateOp<T> {
    data class SubmitList<T>(val newList: List<T>) : UpdateOp<T>()
    data class SetItem<T : Any>(val position: Int, val item: T) : UpdateOp<T>()
    data class SetItems<T>(val position: Int, val items: List<T>) : UpdateOp<T>()
    data class AddItem<T : Any>(val position: Int, val item: T) : UpdateOp<T>()
    data class AddItems<T>(val position: Int, val items: List<T>) : UpdateOp<T>()
    /**
     * Removes itemCount items starting at position, so it carries no item values.
     */
    data class RemoveItems<T>(val position: Int, val itemCount: Int) : UpdateOp<T>()
    data class SwapItem<T>(val fromPosition: Int, val toPosition: Int) : UpdateOp<T>()
}
