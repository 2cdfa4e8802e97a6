/*
 * Converts the two list result shapes into successful load results. A null next key tells the
 * paging layer that there is nothing more to load.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.view.recycler.paging.LoadResult
import java.io.Serializable

fun <T : Serializable> ListResult<T>.toPageLoadResult(page: Int): LoadResult<Int, T> {
    // 数据为空时没有下一页
    val nextKey = if (data.isNullOrEmpty()) null else page
    return LoadResult.Success(data, nextKey)
}

fun <T : Serializable> SidListResult<T>.toSidLoadResult(): LoadResult<String, T> {
    // sid 为空时没有下一页
    val nextKey = if (sid.isEmpty()) null else sid
    return LoadResult.Success(data, nextKey)
}
