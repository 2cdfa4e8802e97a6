/*
 * Runs a paged template search in one of two modes, fixed by tagStr at construction: keyword
 * search paged by a sid cursor when tagStr is empty, or tag search paged by page number otherwise.
 * Each Pager's source calls loadSearchPage or loadTagPage, which fetch through SearchDataRepo,
 * sort the page by sortField, and reset or extend the shared topics list before mapping items to
 * list beans. pagingFlow stores the chosen Pager's output in listState, and appendResults feeds
 * pages loaded elsewhere into topics and the matching sync helper. refreshList rebuilds listState
 * from all of topics, sorted as a whole.
 */
package com.garmemex.app.module.serach

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.common.extensions.recycler.PageIndexPagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.PagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadPageWithFallback
import com.prilanor.android.module.common.extensions.recycler.loadWithHelper
import com.prilanor.android.module.common.extensions.recycler.toPageLoadResult
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.common.http.ListResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import com.selnelio.tools.TimeKits
import com.garmemex.app.core.http.TplInfoHttpClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SearchViewModel(
    private val tagStr: String,
    httpClient: TplInfoHttpClient
) : ViewModel() {

    /**
     * keyword, category and sortField are read at every page load, so a change takes effect on the
     * next load or refreshPager call.
     */
    var keyword: String = ""
    var category: String = "all"
    var sortField: String = "createdAt"
    /**
     * Pattern handed to TimeKits.parseTime when sorting by createdAt, with -1 as its third
     * argument.
     */
    private val dateFormat = "yyyy-MM-dd HH:mm:ss"

    // -------------------------------------------------------------------------
    // 数据层
    // -------------------------------------------------------------------------
    private val repo = SearchDataRepo(httpClient)

    private val mapper = TemplateListDataMapper()

    /**
     * 已通过此 ViewModel 加载的全量 MTopicEntity
     */
    val topics: MutableList<MTopicEntity> = ArrayList()

    // -------------------------------------------------------------------------
    // 列表状态
    // -------------------------------------------------------------------------
    private val listState: ListState<TemplateListItemBean> = ListState()

    /** 关键词不为空且尚无搜索结果时发出事件 */
    private val mutableRefreshEvents = MutableSharedFlow<Unit>()
    /**
     * The flow has no replay or buffer, so emit waits for current collectors, and an event sent
     * while nothing collects is lost.
     */
    val refreshEvents: SharedFlow<Unit> = mutableRefreshEvents.asSharedFlow()

    /**
     * Both helpers are shared by their Pager and by appendResults, so outside appends and Pager
     * loads see the same cursor or page index.
     */
    private val keywordPagingHelper = PagingSyncHelper()
    private val pageIndexHelper = PageIndexPagingSyncHelper()

    // -------------------------------------------------------------------------
    // 两个 Pager：关键词搜索（按 sid 分页）与标签搜索（按页码分页）
    // -------------------------------------------------------------------------
    private val keywordPager = Pager(
        "",
        PagingConfig(20),
        object : PagingSource<String, TemplateListItemBean> {
      override suspend fun load(params: LoadParams<String>) =
        keywordPagingHelper.loadWithHelper(params) {
            val result = loadSearchPage(params.key, params.loadSize)
            // topics has already been updated by loadSearchPage here. For example, a first page
            // (cursor "") that returns zero items for keyword "abc" clears topics and leaves it
            // empty, so the event fires.
            if (topics.isEmpty() && keyword.isNotEmpty()) {
                mutableRefreshEvents.emit(Unit)
            }
            // The page is already sorted, and the server's sid and extra are kept beside the
            // mapped items.
            SidListResult(result.sid, toListItems(result.data), result.extra)
        }.toSidLoadResult()
    })

    private val tagPager = Pager(
        1,
        PagingConfig(20),
        object : PagingSource<Int, TemplateListItemBean> {
      override suspend fun load(params: LoadParams<Int>) =
        pageIndexHelper.loadPageWithFallback(params) {
            val list = loadTagPage(params.key, params.loadSize)
            if (topics.isEmpty() && keyword.isNotEmpty()) {
                mutableRefreshEvents.emit(Unit)
            }
            // Tag results carry no extra; the next key is the current one plus one, so loading
            // page 3 asks for page 4 next.
            ListResult(toListItems(list), null)
        }.toPageLoadResult(params.key + 1)
    })

    fun refreshPager(){
        // Only one Pager is ever used per instance, the same one pagingFlow and appendResults
        // pick.
        if (tagStr.isEmpty()) keywordPager.refresh() else tagPager.refresh()
    }

    /** 按 sortField 降序排列；sortField 为空时保持原顺序 */
    private fun sortTopics(list: List<MTopicEntity>): List<MTopicEntity> {
        if (sortField.isEmpty()) return list
        // Comparing o2 before o1 gives descending order. createdAt compares parsed times; any
        // other non-empty sortField compares sales, so items with sales 5 and 9 come out as 9,
        // then 5.
        return list.sortedWith { o1, o2 ->
            val s2 = if ("createdAt" == sortField) {
                TimeKits.parseTime(o2.createdAt, dateFormat, -1)
            } else {
                o2.sales
            }
            val s1 = if ("createdAt" == sortField) {
                TimeKits.parseTime(o1.createdAt, dateFormat, -1)
            } else {
                o1.sales
            }
            compareValues(s2, s1)
        }
    }

    private fun toListItems(list: List<MTopicEntity>): List<TemplateListItemBean> =
        list.map { mapper.map(it) }

    fun refreshList() {
        // Loads sort each page on its own; this sorts every accumulated topic together and
        // replaces the list content.
        this.listState.submitList(toListItems(sortTopics(topics)))
    }

    fun appendResults(event: TplDetailOptEvent.LoadMoreAppendList) {
        // Appended as delivered, without sorting, so topics may be out of order until refreshList
        // runs.
        topics.addAll(event.list)
        val listItems = toListItems(event.list)
        if (this.tagStr.isEmpty()) {
            // A missing sid is passed as an empty string.
            keywordPagingHelper.syncData(
                event.sid ?: "",
                listItems,
                this.listState,
                this.keywordPager
            )
        } else {
            pageIndexHelper.syncPage(
                event.pageIndex,
                listItems,
                this.listState,
                this.tagPager
            )
        }
    }

    /**
     * The stored flow is tied to viewModelScope and writes into listState, which refreshList and
     * indexOfTemplate also read.
     */
    fun pagingFlow(): Flow<PagingData<TemplateListItemBean>> = if (this.tagStr.isEmpty()) keywordPager.flow.storeIn(this.listState, viewModelScope) else tagPager.flow.storeIn(this.listState, viewModelScope)

    /**
     * Read live from the helpers, so these reflect the latest load or sync.
     */
    val pageIndex: Int get() = pageIndexHelper.pageIndex
    val nextCursor: String get() = keywordPagingHelper.getCursor()

    /** 先按位置匹配 tplId，不匹配时在整个列表中查找 */
    fun indexOfTemplate(position: Int, tplId: String): Int {
        // Fast path for an unmoved item; if the list has shifted, a linear scan follows, returning
        // -1 when tplId is absent.
        val item = listState.getItemOrNull(position)
        if (item != null && item.id == tplId) {
            return position
        }
        return listState.currentList.indexOfFirst { it.id == tplId }
    }

    // -------------------------------------------------------------------------
    // loadPage：Pager 内调用，写 topics
    // -------------------------------------------------------------------------
    suspend fun loadSearchPage(cursor: String, pageSize: Int): SidListResult<MTopicEntity> {
        val result = repo.getTopBySearch(
            keyword  = keyword,
            category = category,
            cursor   = cursor,
            pageSize = pageSize
        )
        val sorted = sortTopics(result.data)
        // An empty cursor marks the first page, so a refresh replaces topics instead of adding to
        // stale results.
        if (cursor.isEmpty()) topics.clear()
        topics.addAll(sorted)
        // Returns only this sorted page, not the accumulated topics.
        return SidListResult(result.sid, sorted, result.extra)
    }

    // -------------------------------------------------------------------------
    // loadPage：Pager 内调用，写 topics
    // -------------------------------------------------------------------------
    suspend fun loadTagPage(pageIndex: Int, pageSize: Int): List<MTopicEntity> {
        val result = repo.getTopByTagSearch(
            keyword  = keyword,
            category = category,
            pageIndex = pageIndex,
            pageSize = pageSize
        )
        val sorted = sortTopics(result.data)
        // Page 1 is the first tag page, matching the Pager's initial key, so it resets topics.
        if (pageIndex == 1) topics.clear()
        topics.addAll(sorted)
        return sorted
    }
}
