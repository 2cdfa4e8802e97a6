/*
 * Loads category template pages from the repository, keeps the raw MTopicEntity records of loaded
 * pages, and maps them to list items. The Pager from getCategoryTplList(pageSize) starts at page 1
 * and drives CategoryTplPagingSource, which calls back into the internal fetch through
 * pagingHelper. syncPage feeds pages supplied from outside into the same entity list and helper.
 */
package com.prilanor.android.module.category.domain

import com.prilanor.android.module.category.data.ICategoryTplDataRepo
import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig

class CategoryTplUseCase(
    private val categoryId: String,
    private val actionType: String,
    private val dataRepo: ICategoryTplDataRepo
) : ICategoryTplUseCase {

    private val dataMapper = TemplateListDataMapper()

    /**
     * Shared with CategoryTplPagingSource, so paged loads and syncPage use one helper;
     * getCurrentPageIndex reports its pageIndex.
     */
    internal val pagingHelper = PageIndexPagingSyncHelper()

    /** 第 1 页时清空原有 MTopicEntity，后续页追加 */
    private val topicEntities = mutableListOf<MTopicEntity>()

    internal suspend fun getCategoryTplList(page: Int, pageSize: Int): ListResult<TemplateListItemBean> {
        // getOrThrow rethrows any repository failure, so a failed page leaves topicEntities
        // untouched; a null result becomes an empty list.
        val entities = runCatching {
            dataRepo.getCategoryTplList(
                categoryId = categoryId,
                actionType = actionType,
                pageIndex = page,
                pageSize = pageSize
            ).orEmpty()
        }.getOrThrow()
        if (page == 1) {
            topicEntities.clear()
        }
        topicEntities.addAll(entities)
        return ListResult(toListItems(entities), null)
    }

    private fun toListItems(entities: List<MTopicEntity>): List<TemplateListItemBean> =
        entities.map { dataMapper.map(it) }

    fun syncPage(
        pageIndex: Int,
        items: List<MTopicEntity>,
        listState: ListState<TemplateListItemBean>,
        pagerDataRepo: Pager<Int, TemplateListItemBean>
    ) {
        // Appends without clearing, even for pageIndex 1, unlike the fetch path.
        topicEntities.addAll(items)
        pagingHelper.syncPage(pageIndex, toListItems(items), listState, pagerDataRepo)
    }

    fun getCategoryTplList(pageSize: Int) = Pager(
        initKey = 1,
        config = PagingConfig(pageSize),
        source = CategoryTplPagingSource(this)
    )

    /**
     * Returns the live list behind a read-only type, so callers see later appends and clears.
     */
    fun getTopicEntities(): List<MTopicEntity> = topicEntities
    fun getCurrentPageIndex(): Int = pagingHelper.pageIndex

}
