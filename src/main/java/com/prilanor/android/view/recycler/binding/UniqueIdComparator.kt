/*
 * Decides item identity by comparing ids extracted from both items.
 */
package com.prilanor.android.view.recycler.binding

/**
 * 按uniqueId判断两个item是否为同一项
 */
private class UniqueIdComparator<ITEM, ID>(
    private val uniqueId: ITEM.() -> ID
) : (ITEM, ITEM) -> Boolean {
    override fun invoke(oldItem: ITEM, newItem: ITEM): Boolean {
        // Uses ==, so two null ids match.
        return uniqueId(oldItem) == uniqueId(newItem)
    }
}
