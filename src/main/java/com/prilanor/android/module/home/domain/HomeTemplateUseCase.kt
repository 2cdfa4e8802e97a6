/*
 * Serves the paged template list for one menu. The pager's source fetches each page from the
 * repository, caches the raw topic entities, and maps them to list items, with the next key being
 * the current page plus one. onTopicsLoaded takes pages obtained elsewhere, appends their topics,
 * and passes the mapped items, list state and pager to the paging helper. The pager loads and
 * onTopicsLoaded both use the same topic cache and helper.
 */
package com.prilanor.android.module.home.domain

import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadPageWithFallback
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.home.data.IHomeTplDataRepo
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.LoadResult

/**
 * 首页模板用例
 */
class HomeTemplateUseCase(
    private val menuId: String,
    private val menuType: String,
    private val dataRepo: IHomeTplDataRepo
) {
    private val dataMapper = TemplateListDataMapper()
    /**
     * The same helper serves pager loads and onTopicsLoaded, and getCurrentPage reads its
     * pageIndex.
     */
    private val pagingHelper = PageIndexPagingSyncHelper()

    // 分页器，每页 20 条
    val pager: Pager<Int, TemplateListItemBean> = createTemplatePager(20)

    // 存储已加载的专题数据
    private val _topics = mutableListOf<MTopicEntity>()
    /**
     * Returns the mutable backing list as a read-only view, so later loads and clears show through
     * it.
     */
    val topics: List<MTopicEntity> get() = _topics

    /**
     * 获取模板列表数据源 - 从 Repository 获取数据并转换为UI模型
     */
    private suspend fun getTemplateListDataFromSource(page: Int, pageSize: Int): ListResult<TemplateListItemBean> {
        // 调用Repository获取模板数据
        val list = dataRepo.queryTemplates(menuId, menuType, page, pageSize).orEmpty()

        // 缓存专题数据，供后续使用
        if (page == 1) clearTopics()
        // Only page 1 clears the cache first, so reloading any later page appends its entities a
        // second time.
        _topics.addAll(list)

        // 使用 DataMapper 将实体转换为UI模型
        val itemList = list.map { dataMapper.map(it) }
        return ListResult(itemList, null)
    }

    /**
     * 创建模板分页器
     */
    private fun createTemplatePager(pageSize: Int): Pager<Int, TemplateListItemBean> {
        val pagingConfig = PagingConfig(pageSize)

        return Pager(
            1, // 从第1页开始
            pagingConfig,
            object : PagingSource<Int, TemplateListItemBean> {
                override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TemplateListItemBean> {
                val currentPage = params.key

                // Page 1 yields next key 2, and page 2 yields next key 3.
                val loadResult = pagingHelper.loadPageWithFallback(params) {
                    getTemplateListDataFromSource(params.key, pageSize)
                }.toPageLoadResult(currentPage + 1)

                return loadResult
            }
            }
        )
    }

    /**
     * 处理数据加载完成 - 缓存专题数据并同步页码
     *
     * @param page 请求的页码
     * @param list 加载的数据列表
     * @param listState 当前列表状态
     */
    fun onTopicsLoaded(
        page: Int,
        list: List<MTopicEntity>,
        listState: ListState<TemplateListItemBean>
    ) {
        // Page 1 does not clear the cache on this path.
        _topics.addAll(list)

        val itemList = list.map { dataMapper.map(it) }

        // The helper receives the mapped items, not the entities.
        pagingHelper.syncPage(page, itemList, listState, pager)
    }

    /**
     * 获取当前选中的页码
     */
    fun getCurrentPage(): Int = pagingHelper.pageIndex

    /**
     * 清理缓存的专题数据
     */
    fun clearTopics() {
        _topics.clear()
    }
}
