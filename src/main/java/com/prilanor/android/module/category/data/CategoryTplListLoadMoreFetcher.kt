/*
 * Serves topic pages for one category and action type to template load-more paging. inject must
 * run first; until then dataRepo is null and every query returns an empty list.
 */
package com.prilanor.android.module.category.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.entity.MTopicEntity

class CategoryTplListLoadMoreFetcher(
    categoryId: String,
    actionType: String,
) : ITplDetailLoadMoreFetcher {

    private val categoryId = categoryId

    private val actionType = actionType

    private var dataRepo: CategoryTplDataRepository? = null

    override fun inject(viewComponent: ViewComponent) {
        dataRepo = CategoryTplDataRepository.getOrCreate(viewComponent)
    }

    override suspend fun queryTemplateList(
        pageIndex: Int,
        pageSize: Int
    ): List<MTopicEntity> {
        // A null list from the repository also becomes an empty list.
        return dataRepo?.getCategoryTplList(categoryId, actionType, pageIndex, pageSize) ?: emptyList()
    }

}
