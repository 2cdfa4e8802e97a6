/*
 * Loads an album's topics page by page for a paged list. The pager passes a page index to its
 * paging source, which calls loadAlbumTopics to turn the controller's callback into a suspending
 * call, then maps each topic to a list item. Pages loaded elsewhere enter through
 * onLoadMoreAppend, which syncs them into the paging helper, list state and pager. The raw topics
 * list is kept next to the mapped items, and both load paths update it.
 */
package com.garmemex.app.module.collection.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadPageWithFallback
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import com.garmemex.app.module.navigation.controller.TplNavListLoadController

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 合集页面 ViewModel
 * 管理合集数据的加载、分页和状态管理
 */
class AlbumViewModel(
    private val id: String,
    private val tplNavListLoadController: TplNavListLoadController
) : ViewModel() {

    // 数据映射器
    private val dataMapper = TemplateListDataMapper()

    // 内容列表
    val topics = mutableListOf<MTopicEntity>()

    // 统一分页：页码驱动
    private val pagingHelper = PageIndexPagingSyncHelper()
    private val listState = ListState<TemplateListItemBean>()
    /**
     * Page keys start at 1, and each loaded page passes its key plus one onward, so loading page 3
     * is followed by a request for page 4.
     */
    private val pager: Pager<Int, TemplateListItemBean> = Pager(
        1,
        PagingConfig(20),
        object : PagingSource<Int, TemplateListItemBean> {
            override suspend fun load(params: LoadParams<Int>) =
                pagingHelper.loadPageWithFallback(params) {
                    loadListResult(key = params.key, loadSize = params.loadSize)
                }.toPageLoadResult(params.key + 1)
        }
    )

    /**
     * 分页 Flow：同时维护 [listState]
     */
    val pagingFlow: Flow<PagingData<TemplateListItemBean>> = pager.flow.storeIn(listState, viewModelScope)

    private suspend fun loadListResult(key: Int, loadSize: Int): ListResult<TemplateListItemBean> {
        val items = loadAlbumTopics(pageIndex = key, pageSize = loadSize)
        val viewItems = items.toListItems()
        return ListResult(viewItems, "")
    }

    /**
     * Maps topics one to one and in order, so item indexes within a page match topic indexes.
     */
    private fun List<MTopicEntity>.toListItems(): List<TemplateListItemBean> = map { e -> dataMapper.map(e) }

    /**
     * 分页加载追加（统一分页）
     */
    fun onLoadMoreAppend(event: TplDetailOptEvent.LoadMoreAppendList) {
        // Raw topics are appended before syncing, keeping topics in step with the pages the helper
        // records.
        topics.addAll(event.list)
        val items = event.list.toListItems()
        pagingHelper.syncPage(event.pageIndex, items, listState, pager)
    }

    /**
     * 获取当前已加载页码（统一分页内部计数）
     */
    val pagingCount: Int get() = pagingHelper.pageIndex

    /**
     * 根据模板ID查找索引
     */
    fun indexOfTemplate(position: Int, tplId: String): Int {
        //先按照位置查找，不匹配再遍历
        val tempPosition = listState.getItemOrNull(position)
        // The given position is checked first, and the whole current list is scanned only when
        // that slot is missing or holds another id. The result is the first index matching tplId,
        // or -1 if none does.
        if(tempPosition==null || tempPosition.id!=tplId){
            listState.currentList.forEachIndexed { index, item ->
                if (item.id==tplId)
                    return index
            }
            return -1
        }
        return position
    }

    /**
     * 加载合集内容（使用suspendCancellableCoroutine）
     */
    suspend fun loadAlbumTopics(pageIndex: Int, pageSize: Int): List<MTopicEntity> =
        suspendCancellableCoroutine { continuation ->

            tplNavListLoadController.loadTopics(
                id,
                pageIndex,
                pageSize,
                object : TplNavListLoadController.TopicAdCallback {
                    override fun onNetworkError() {
                        // Resuming a continuation twice throws, so each callback checks isActive
                        // first. A network error reaches the pager as a RuntimeException.
                        if (continuation.isActive) {
                            continuation.resumeWithException(RuntimeException("NetworkError"))
                        }
                    }

                    override fun onTopicsLoaded(topics: List<MTopicEntity>) {
                        // 更新内存中的数据
                        if (pageIndex == 1) {
                            this@AlbumViewModel.topics.clear()
                        }
                        this@AlbumViewModel.topics.addAll(topics)
                        if (continuation.isActive) {
                            continuation.resume(topics)
                        }
                    }

                    override fun onError(error: String) {
                        if (continuation.isActive) {
                            continuation.resumeWithException(RuntimeException(error))
                        }
                    }
                }
            )
        }
}
