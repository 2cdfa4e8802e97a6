/*
 * Backs a paged list of the user's made topics and keeps a raw topic list in step with the
 * displayed beans. The pager asks syncHelper for each page; syncHelper supplies the cursor, and
 * getData turns the callback-based request into a suspend call. Each loaded page is appended to
 * topicEntities and mapped into beans for listState. handleLoadMoreAppend pushes pages loaded
 * elsewhere through the same helper. indexOfTemplate then looks up positions in listState.
 */
package com.prilanor.android.module.me.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.module.common.extensions.recycler.PagingSyncHelper
import com.prilanor.android.module.common.extensions.recycler.loadWithHelper
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.me.http.MineHttpClient
import com.prilanor.android.module.template.data.dto.TemplateListItemBean
import com.prilanor.android.module.template.data.dto.TplDetailOptEvent
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.TplMakerInfoEntity
import com.prilanor.android.module.template.data.mapper.TemplateListDataMapper
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.getItemOrNull
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class MakeHistoryViewModel(
    private val httpClient: MineHttpClient
) : ViewModel() {

    private val dataMapper = TemplateListDataMapper()

    /**
     * Raw topics in load order, matching the mapped beans; cleared only when a first page arrives,
     * so appended pages accumulate.
     */
    val topicEntities = mutableListOf<MTopicEntity>()

    private val syncHelper = PagingSyncHelper()

    private val listState = ListState<TemplateListItemBean>()

    /**
     * The initial key is empty, which getData treats as a first-page request; each page asks for
     * 20 items.
     */
    private val pager = Pager("", PagingConfig(20), object : PagingSource<String, TemplateListItemBean> {
        override suspend fun load(params: LoadParams<String>) = syncHelper.loadWithHelper(params) {
            val sid = it
            getData(sid, params.loadSize)
        }.toSidLoadResult()
    })
    /**
     * The flow's pages are stored into listState within viewModelScope, and indexOfTemplate reads
     * positions from there.
     */
    val pagerData: Flow<PagingData<TemplateListItemBean>> = pager.flow.storeIn(listState, viewModelScope)

    /**
     * Exposes the cursor syncHelper currently holds for the next page.
     */
    val sid: String
        get() = syncHelper.getCursor()

    private suspend fun getData(pageSid: String, pageInt: Int): SidListResult<TemplateListItemBean> =
        suspendCancellableCoroutine { cont ->
            httpClient.requestUserTopicMakes(
                pageInt,
                pageSid,
                object : HttpClientBase.SidArrayCallback<TplMakerInfoEntity>() {

                    override fun onError(error: ClientError): Boolean {
                        // The isActive guard stops a resume after cancellation; super still
                        // handles the error.
                        if (cont.isActive) cont.resumeWithException(error)
                        return super.onError(error)
                    }

                    override fun onSuccess(sid: String, data: List<TplMakerInfoEntity>, cursor: String?) {
                        // An empty request sid means the first page was loaded, so drop the old topics
                        if (pageSid.isEmpty()) {
                            topicEntities.clear()
                        }
                        val list = data.map { it.topicId }
                        topicEntities += list
                        // The server's sid and cursor pass through unchanged so the helper can
                        // chain the next page.
                        if (cont.isActive) cont.resume(SidListResult(sid, convertToBeans(list), cursor))
                    }
                })
        }

    private fun convertToBeans(list: List<MTopicEntity>): List<TemplateListItemBean> {
        return list.map {
            dataMapper.map(it)
        }
    }

    fun handleLoadMoreAppend(event: TplDetailOptEvent.LoadMoreAppendList) {
        val list = event.list
        topicEntities += list
        val beans = convertToBeans(list)
        // A null sid becomes an empty string before syncing.
        syncHelper.syncData(event.sid ?: "", beans, listState, pager)
    }

    fun indexOfTemplate(index: Int, tplId: String): Int {
        // Fast path: if the item at index already has tplId, that index is returned without
        // scanning. For example, index 3 holding tplId returns 3.
        listState.getItemOrNull(index)?.takeIf { it.id == tplId }?.let { return index }
        var i = 0
        listState.currentList.forEach { item ->
            if (item.id == tplId) {
                return i
            }
            i++
        }
        // A full scan that finds no match returns -1.
        return -1
    }
}
