package com.prilanor.android.view.recycler.paging

/**
 * What a [PagingSource] loaded: the items and the key of the next page (null when this was the
 * last page), or the failure.
 */
sealed class LoadResult<K : Any, T : Any> {

    class Success<K : Any, T : Any>(val data: List<T>, val nextKey: K?) : LoadResult<K, T>()

    class Failure<K : Any, T : Any>(val exception: Throwable) : LoadResult<K, T>()
}
