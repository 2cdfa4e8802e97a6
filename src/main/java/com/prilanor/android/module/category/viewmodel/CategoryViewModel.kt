/*
 * Holds the paged template list for one category. A use case built from the category id, action
 * type and repository yields a pager of 20 items per page. The pager's flow is stored into a
 * shared list state within the view model's scope. Callers collect getPagingFlow, feed extra pages
 * back through loadMore, and map a template id to its list position with findPosition.
 */
package com.prilanor.android.module.category.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.category.data.ICategoryTplDataRepo
import com.prilanor.android.module.category.domain.CategoryTplUseCase
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.flow.Flow

/**
 * 分类页viewmodel
 */
class CategoryViewModel(
    categoryId: String,
    actionType: String,
    dataRepo: ICategoryTplDataRepo
) : ViewModel() {

    private val listState = ListState<TemplateListItemBean>()

    private val useCase: CategoryTplUseCase = CategoryTplUseCase(
        categoryId,
        actionType,
        dataRepo
    )

    private val pager = useCase.getCategoryTplList(pageSize = 20)
    /**
     * Field order matters: listState and pager must already exist when storeIn runs during
     * construction.
     */
    private val pagingFlow =
        pager.flow.storeIn(listState, viewModelScope)

    fun loadMore(event: TplDetailOptEvent.LoadMoreAppendList) {
        useCase.syncPage(event.pageIndex, event.list, listState, pager)
    }

    fun getTopics(): List<MTopicEntity>{
        return useCase.getTopicEntities()
    }

    fun getPagingFlow() = pagingFlow

    fun getTotalCount() = useCase.getCurrentPageIndex()

    /**
     * Tries the given position first and scans the whole list only on a mismatch or an
     * out-of-range position; for example, if position 3 holds another id, the scan runs. Returns
     * -1 when no item has tplId.
     */
    fun findPosition(position: Int, tplId: String): Int{
        listState.getItemOrNull(position)?.let {
            if (it.id == tplId) {
                return position
            }
        }
        listState.currentList.forEachIndexed { index, templateListItemBean ->
            if (templateListItemBean.id == tplId) {
                return index
            }
        }
        return -1
    }

}
