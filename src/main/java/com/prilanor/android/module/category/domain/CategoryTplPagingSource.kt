/*
 * Bridges paging requests to CategoryTplUseCase: each load fetches one page by index, wrapped in
 * the use case's shared helper, and turns the outcome into a page result.
 */
package com.prilanor.android.module.category.domain

import com.prilanor.android.module.common.extensions.recycler.loadPageWithFallback
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.PagingSource

class CategoryTplPagingSource(
    private val useCase: CategoryTplUseCase
) : PagingSource<Int, TemplateListItemBean> {

    override suspend fun load(params: LoadParams<Int>) = useCase.pagingHelper
        .loadPageWithFallback(params) {
            useCase.getCategoryTplList(params.key, params.pageSize)
        }
        .toPageLoadResult(params.key + 1)
}
