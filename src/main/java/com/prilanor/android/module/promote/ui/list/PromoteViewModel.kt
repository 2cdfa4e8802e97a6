/*
 * Supplies the paged promote list for one category. A Pager keyed by page number starts at 1 with
 * PagingConfig(20) and loads each page through httpClient.getPromoteList. pagingData stores
 * results into listState within viewModelScope. refresh simply delegates to the pager.
 */
package com.prilanor.android.module.promote.ui.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.promote.data.datasource.PromoteHttpClient
import com.prilanor.android.module.promote.data.entity.PromoteEntity
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.flow.Flow

class PromoteViewModel(
    categoryId: String,
    httpClient: PromoteHttpClient
) : ViewModel() {

    private val listState = ListState<PromoteEntity>()

    /**
     * 使用 Int 作为页码 Key 分页：从第 1 页开始，每次加载后下一页的 Key 为当前页 + 1。
     */
    private val pager: Pager<Int, PromoteEntity> = Pager(
        1,
        PagingConfig(20),
        object : PagingSource<Int, PromoteEntity> {
            // Example: key 3 requests page 3 with params.loadSize, and the result names 4 as the
            // next key.
            override suspend fun load(params: LoadParams<Int>) =
                httpClient.getPromoteList(categoryId, params.key, params.loadSize)
                    .toPageLoadResult(params.key + 1)
        },
    )

    /**
     * 通过 storeIn 将分页数据保存到 listState，并绑定 viewModelScope。
     */
    val pagingData: Flow<PagingData<PromoteEntity>> =
        pager.flow.storeIn(listState, viewModelScope)

    /**
     * The fragment calls this when user info changes.
     */
    fun refresh() {
        pager.refresh()
    }
}
