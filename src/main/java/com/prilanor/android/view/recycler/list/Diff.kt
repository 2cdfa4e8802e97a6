package com.prilanor.android.view.recycler.list

import androidx.recyclerview.widget.DiffUtil

/**
 * Computes the moves from oldList to newList with the item callback (off the main thread).
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> calculateDiff(
    oldList: List<T>,
    newList: List<T>,
    diffCallback: DiffUtil.ItemCallback<T>
): DiffUtil.DiffResult {
    val callback = diffCallback as DiffUtil.ItemCallback<Any>
    return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem == null || newItem == null) return oldItem == null && newItem == null
            return callback.areItemsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            if (oldItem == null || newItem == null) return oldItem == null && newItem == null
            return callback.areContentsTheSame(oldItem, newItem)
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldList[oldItemPosition] ?: return null
            val newItem = newList[newItemPosition] ?: return null
            return callback.getChangePayload(oldItem, newItem)
        }
    })
}
