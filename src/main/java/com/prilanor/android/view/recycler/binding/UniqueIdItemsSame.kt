/*
 * Treats two items as the same when the keys produced by uniqueId are equal under ==.
 */
package com.prilanor.android.view.recycler.binding

/**
 * 作用:按uniqueId判断两个条目是否相同
 */
@Suppress("unused")
private class UniqueIdItemsSame<Id>(
    private val uniqueId: (Any) -> Id,
) : (Any, Any) -> Boolean {

    override fun invoke(oldItem: Any, newItem: Any): Boolean {
        return uniqueId(oldItem) == uniqueId(newItem)
    }
}
