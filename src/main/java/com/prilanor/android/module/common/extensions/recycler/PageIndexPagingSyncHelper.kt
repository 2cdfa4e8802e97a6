/*
 * Tracks which page number a page-indexed list loads next, and whether the end has been reached.
 * loadPage picks the page from the load params, skips the request once the end is known, and
 * passes the outcome to onPageResult, which either advances pageIndex or marks the end. A refresh
 * resets pageIndex to 1 but requests params.key. syncPage separately lets callers push a page's
 * data into a ListState while the pager is idle.
 */
package com.prilanor.android.module.common.extensions.recycler

import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.addItems
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.isIdle
import java.io.Serializable

/**
 * 页码型接口的页码状态机。
 *
 * 负责 pageIndex 维护、空列表终止，以及把页码变化后的数据追加到列表。
 */
class PageIndexPagingSyncHelper {

    /** 当前待加载页（下一次 append 的 key）。 */
    var pageIndex: Int = 1
        private set

    /**
     * Once true, appends return an empty result without calling the loader, until the next refresh
     * resets the flag.
     */
    private var reachedEnd: Boolean = false
    private var pendingEnd: Boolean = false

    private fun <T : Serializable> emptyResult(): ListResult<T> {
        return ListResult(listOf(), null)
    }

    private fun resolvePageIndex(params: LoadParams<Int>): Int {
        return when (params) {
            is LoadParams.Refresh -> {
                reachedEnd = pendingEnd
                pendingEnd = false
                pageIndex = 1
                params.key
            }

            is LoadParams.Append -> {
                pageIndex
            }
        }
    }

    /**
     * 页码发生变化且分页状态允许（无 pager 时视为允许）时，更新页码，
     * 并把非空数据追加到列表末尾。
     */
    fun <T : Any> syncPage(
        page: Int,
        data: List<T>,
        listState: ListState<T>,
        pager: Pager<Int, out T>?,
    ) {
        val shouldSync = pager?.loadStates?.let { it.isIdle() } ?: true
        if (pageIndex != page && shouldSync) {
            pageIndex = page
            if (data.isNotEmpty()) {
                listState.addItems(listState.currentList.size, data)
            }
        }
    }

    /** 按当前页码加载；已到末尾时直接返回空结果。 */
    suspend fun <T : Serializable> loadPage(
        params: LoadParams<Int>,
        action: suspend (Int) -> ListResult<T>,
    ): ListResult<T> {
        val page = resolvePageIndex(params)
        if (reachedEnd) {
            return emptyResult()
        }
        // Example: an append with pageIndex 2 and a non-empty result moves pageIndex to 3. An
        // empty or null list sets reachedEnd instead and leaves pageIndex unchanged.
        return action(page).also { onPageResult(it.data.isNullOrEmpty()) }
    }

    fun onPageResult(reachedEnd: Boolean) {
        if (reachedEnd) {
            this.reachedEnd = true
        } else {
            pageIndex++
            this.reachedEnd = false
        }
    }
}
