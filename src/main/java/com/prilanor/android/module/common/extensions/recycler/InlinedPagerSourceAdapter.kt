/*
 * Paging source for cursor-style endpoints. Each load passes the params straight to the supplied
 * loader and converts the sid-based result, so paging stops once the returned sid is empty.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.LoadResult
import com.prilanor.android.view.recycler.paging.PagingSource
import java.io.Serializable

/**
 * 适配 sid 游标分页接口，Key 类型为 [String]。
 */
class InlinedPagerSourceAdapter<K, T : Serializable>(
    private val loader: suspend (LoadParams<String>) -> SidListResult<T>,
) : PagingSource<String, T> {

    override suspend fun load(params: LoadParams<String>): LoadResult<String, T> {
        return loader(params).toSidLoadResult()
    }
}
