/*
 * Keeps the paged template grid for one menu. A HomeTemplateUseCase, built from the menu id, menu
 * type and repository, owns the pager and the topic list. This view model passes the pager's flow
 * through storeIn with a private ListState and viewModelScope. Pages appended from the detail
 * screen go back to the use case with that same ListState. indexOfTpl then looks items up in it,
 * so appended items are found too.
 */
package com.prilanor.android.module.home.ui.template

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.home.data.IHomeTplDataRepo
import com.prilanor.android.module.home.domain.HomeTemplateUseCase
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

class HomeTplListViewModel(
    menuId: String,
    menuType: String,
    dataRepo: IHomeTplDataRepo
) : ViewModel() {

    /**
     * Becomes true when pagingFlow is first collected, through onStart, not when a page arrives.
     * Only this class can set it.
     */
    var dataLoaded = false
        private set

    private val listState = ListState<TemplateListItemBean>()

    private val useCase = HomeTemplateUseCase(menuId, menuType, dataRepo)

    private val pager: Pager<Int, TemplateListItemBean> get() = useCase.pager

    val pagingFlow: Flow<PagingData<TemplateListItemBean>> = pager.flow.onStart { dataLoaded = true }
        .storeIn(listState, viewModelScope)

    fun loadMore(event: TplDetailOptEvent.LoadMoreAppendList) {
        // The use case gets listState as well, so pages loaded on the detail screen are written
        // into the same list that pagingFlow stores into.
        useCase.onTopicsLoaded(event.pageIndex, event.list, listState)
    }

    fun getTopics(): List<MTopicEntity> = useCase.topics

    /**
     * Returns the use case's getCurrentPage() value, not the size of getTopics().
     */
    fun getTopicCount(): Int = useCase.getCurrentPage()

    // Checks the given position first, then searches the whole list by id
    fun indexOfTpl(index: Int, tplId: String): Int {
        // Example: if position 3 holds id "a", asking for (3, "a") returns 3 at once. Otherwise
        // indexOfFirst scans the whole list and returns -1 when no item has tplId.
        val item = listState.getItemOrNull(index)
        return if (item != null && item.id == tplId) {
            index
        } else {
            listState.currentList.indexOfFirst { it.id == tplId }
        }
    }

    fun refresh() {
        // The topics stay until the refreshed first page arrives (the use case clears them then),
        // so a template tapped meanwhile opens with the list the grid shows.
        @Suppress("OPT_IN_USAGE")
        pager.refresh()
    }

}
