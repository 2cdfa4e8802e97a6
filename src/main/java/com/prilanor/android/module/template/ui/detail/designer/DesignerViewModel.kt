/*
 * Loads one user's templates page by page for a paged list, and keeps the raw topics alongside the
 * mapped list items. The Pager starts at key 1 with a page size of 20. Its source goes through
 * pagingSyncHelper's loadPageWithFallback, which calls getData; getData requests the user's topics
 * over HTTP and maps each one to a list item. The next key is the current key plus one, so a load
 * with key 1 asks next for key 2. appendTopics feeds pages loaded elsewhere into the same
 * listState through syncPage. pagingFlow stores the pager output in listState, which
 * indexOfTemplate searches.
 */
package com.prilanor.android.module.template.ui.detail.designer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadPageWithFallback
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.template.data.datasource.remote.api.DesignerWorkHttpClient
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 设计者
 */
class DesignerViewModel(
    private val userId: String,
    private val httpClient: DesignerWorkHttpClient
) : ViewModel() {

    private val pagingSyncHelper = PageIndexPagingSyncHelper()
    private val dataMapper = TemplateListDataMapper()
    /**
     * Public, shared raw topics: requestAuthorTopics clears the list on page 1 and appends each
     * successful page, and appendTopics appends as well.
     */
    val topics = mutableListOf<MTopicEntity>()
    private val listState = ListState<TemplateListItemBean>()
    private val pager = Pager(
        1,
        PagingConfig(20),
        object : PagingSource<Int, TemplateListItemBean> {
            override suspend fun load(params: LoadParams<Int>) =
                pagingSyncHelper.loadPageWithFallback(params) { p ->
                    getData(params.key, params.pageSize)
                }.toPageLoadResult(params.key + 1)
        }
    )

    val pageIndex get() = pagingSyncHelper.pageIndex

    /**
     * 获取后端的数据，自行处理加工
     */
    private suspend fun getData(page: Int, pageSize: Int): ListResult<TemplateListItemBean> {
        val result = requestAuthorTopics(page, pageSize)
        val beans = result.data.toListItems()
        return ListResult(beans, result.extra)
    }

    private fun List<MTopicEntity>.toListItems(): List<TemplateListItemBean> {
        return map { topic ->
            dataMapper.map(topic)
        }
    }

    /**
     * Appends topics loaded elsewhere and syncs them into the paged list.
     */
    fun appendTopics(event: TplDetailOptEvent.LoadMoreAppendList) {
        topics.addAll(event.list)
        val items = event.list.toListItems()
        pagingSyncHelper.syncPage(event.pageIndex, items, listState, pager)
    }

    /**
     * Returns position when the item there already has tplId. Otherwise it returns the first index
     * in the current list with that id, or -1 if there is none. Checking the position first avoids
     * a linear scan when the caller's index is still right.
     */
    fun indexOfTemplate(position: Int, tplId: String): Int {
        val bean = listState.getItemOrNull(position)
        if (bean?.id == tplId) {
            return position
        }
        return listState.currentList.indexOfFirst {
            it.id == tplId
        }
    }

    /**
     * Declared after pager and listState because property initializers run in declaration order;
     * placed earlier it would read them before they are set.
     */
    val pagingFlow = pager.flow.storeIn(listState, viewModelScope)

    suspend fun requestAuthorTopics(page: Int, pageSize: Int): ListResult<MTopicEntity> {
        // Bridges the callback API to a coroutine. The isActive checks stop a cancelled
        // continuation from being resumed.
        return suspendCancellableCoroutine { con ->
            httpClient.queryUserTopics(
                userId,
                page,
                pageSize,
                object : HttpClientBase.ArrayCallback<MTopicEntity>() {
                    override fun onError(error: ClientError): Boolean {
                        if (con.isActive) {
                            con.resumeWithException(error)
                        }
                        return super.onError(error)
                    }

                    override fun onSuccess(data: MutableList<MTopicEntity>, extra: String?) {
                        if (page == 1) {
                            topics.clear()
                        }
                        topics.addAll(data)
                        if (con.isActive) {
                            con.resume(ListResult(data, extra))
                        }
                    }
                })
        }
    }
}
