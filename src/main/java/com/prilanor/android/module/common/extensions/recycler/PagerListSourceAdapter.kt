/*
 * Paging source for page-number endpoints. Each load runs the loader and offers the requested key
 * plus one as the next key. For example, loading key 3 with non-empty data gives next key 4, and
 * empty data gives none.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.LoadResult
import com.prilanor.android.view.recycler.paging.PagingSource
import java.io.Serializable

/**
 * 适配 [ListResult] 数据结构，Key 类型为 [Int]，下一页为当前页码 + 1；
 * 返回数据为空时不再有下一页。
 */
class PagerListSourceAdapter<K, T : Serializable>(
    private val loader: suspend (LoadParams<Int>) -> ListResult<T>,
) : PagingSource<Int, T> {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        return loader(params).toPageLoadResult(params.key + 1)
    }
}
