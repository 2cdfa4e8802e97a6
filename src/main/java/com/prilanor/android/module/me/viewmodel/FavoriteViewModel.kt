/*
 * Pages the user's favorite templates from MineHttpClient using string sid cursors. Each page is
 * loaded through PagingSyncHelper, mapped to TemplateListItemBean and stored in a ListState. The
 * raw MTopicEntity list is kept alongside in topicEntities. Entities appended from a template
 * detail event are also added to topicEntities, then handed to the same helper together with
 * listState, the pager and their sid. indexOfTemplate and syncCursor read back from that shared
 * state.
 */
package com.prilanor.android.module.me.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.common.extensions.recycler.PagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadWithHelper
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.me.http.MineHttpClient
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.flow.Flow

class FavoriteViewModel(private val httpClient: MineHttpClient) : ViewModel() {

    private val dataMapper = TemplateListDataMapper()
    /**
     * Raw entities, cleared when the first page loads and extended by every later page or appended
     * event, in the same order their mapped items are produced.
     */
    val topicEntities = mutableListOf<MTopicEntity>()

    private val pagingSyncHelper = PagingSyncHelper()

    private val listState = ListState<TemplateListItemBean>()

    /**
     * The empty initial key marks the first page, which is what makes loadData reset
     * topicEntities.
     */
    private val pager = Pager("", PagingConfig(20), object : PagingSource<String, TemplateListItemBean> {
        override suspend fun load(params: LoadParams<String>) = pagingSyncHelper.loadWithHelper(params) {
            loadData(params.key, params.loadSize)
        }.toSidLoadResult()
    })

    val pagingFlow: Flow<PagingData<TemplateListItemBean>> = pager.flow.storeIn(listState, viewModelScope)

    private suspend fun loadData(sid: String, count: Int): SidListResult<TemplateListItemBean> {
        // The request runs before the clear, so if it throws, topicEntities keeps its earlier
        // contents.
        val result = httpClient.getFavoritesList(sid, count)
        if (sid.isEmpty()) {
            topicEntities.clear()
        }
        topicEntities.addAll(result.data)
        // The server's next sid and extra pass through unchanged; only the data list is mapped.
        return SidListResult(result.sid, toTemplateItems(result.data), result.extra)
    }

    private fun toTemplateItems(list: List<MTopicEntity>): List<TemplateListItemBean> {
        return list.map { dataMapper.map(it) }
    }

    fun onLoadMoreAppended(event: TplDetailOptEvent.LoadMoreAppendList) {
        val entities = event.list
        topicEntities.addAll(entities)
        val items = toTemplateItems(entities)
        // A missing sid is sent to the helper as an empty string.
        pagingSyncHelper.syncData(event.sid ?: "", items, listState, pager)
    }

    /**
     * Returns position when the item there has tplId, otherwise the first matching index in the
     * whole list, or -1 when none matches. For example, if position 3 holds another id and tplId
     * sits at index 5, the result is 5.
     */
    fun indexOfTemplate(position: Int, tplId: String): Int {
        val item = listState.getItemOrNull(position)
        // The position is only a hint; search the whole list when it doesn't match
        if (item == null || item.id != tplId) {
            return listState.currentList.indexOfFirst { it.id == tplId }
        }
        return position
    }

    val syncCursor: String
        get() = pagingSyncHelper.getCursor()

    fun refresh() {
        pager.refresh()
    }
}
