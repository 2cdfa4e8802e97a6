package com.prilanor.android.view.recycler.paging

/**
 * What a [PagingSource] is asked to load: the key of the page and how many items to load.
 */
sealed class LoadParams<K : Any>(val key: K, val pageSize: Int) {

    /** The number of items to load. */
    val loadSize: Int
        get() = pageSize

    class Refresh<K : Any>(key: K, pageSize: Int) : LoadParams<K>(key, pageSize)

    class Append<K : Any>(key: K, pageSize: Int) : LoadParams<K>(key, pageSize)
}
