/*
 * Suspending loader that turns key parameters into one page's result.
 */
package com.prilanor.android.view.recycler.paging

interface PagingSource<K : Any, T : Any> {

    suspend fun load(param: LoadParams<K>): LoadResult<K, T>
}
