/*
 * Returns the ListCollector stored on the adapter under LIST_COLLECTOR_KEY. On the first call it
 * creates one for this adapter and stores it, so every later call reuses that same collector.
 */
package com.prilanor.android.view.recycler.list

@Suppress("UNCHECKED_CAST")
fun <T> ListAdapter<T, *>.obtainListCollector(): ListCollector<T> {
    var collector = getExtra(LIST_COLLECTOR_KEY) as ListCollector<T>?
    if (collector == null) {
        collector = ListCollector(this)
        putExtra(LIST_COLLECTOR_KEY, collector)
    }
    return collector
}

private const val LIST_COLLECTOR_KEY = "com.prilanor.android.view.recycler.list.LIST_COLLECTOR_KEY"
