/*
 * Stateless comparison function that reports any two items as equal.
 */
package com.prilanor.android.view.recycler.binding

private object AlwaysTrueComparison : (Any, Any) -> Boolean {
    override fun invoke(oldItem: Any, newItem: Any): Boolean = true
}
