/*
 * Supplies pages of template topics for one fixed menuId and menuType. inject must run before
 * queryTemplateList, otherwise no repository exists and every page comes back empty.
 */
package com.prilanor.android.module.home.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.template.data.ITplDetailLoadMoreFetcher
import com.prilanor.android.module.template.data.entity.MTopicEntity

/**
 * 模板商详的加载更多数据源
 */
class HomeTplListLoadMoreFetcher(
    private val menuId: String,
    private val menuType: String
) : ITplDetailLoadMoreFetcher {

    /**
     * This stays null until inject is called.
     */
    private var dataRepo: IHomeTplDataRepo? = null

    override fun inject(viewComponent: ViewComponent) {
        // Each inject builds a new repository instead of using the shared one from obtain.
        dataRepo = HomeTplDataRepository(viewComponent)
    }

    override suspend fun queryTemplateList(pageIndex: Int, pageSize: Int): List<MTopicEntity> {
        // A missing repository and a null result both become an empty list; for example, page 2
        // with size 20 is forwarded with this fetcher's menu values.
        return dataRepo?.queryTemplates(menuId, menuType, pageIndex, pageSize) ?: emptyList()
    }
}
