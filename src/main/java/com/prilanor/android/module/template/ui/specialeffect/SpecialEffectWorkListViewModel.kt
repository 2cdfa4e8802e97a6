/*
 * Pages special-effect works from the repo and keeps unfinished render tasks in the list current.
 * Each page load also scans local tasks and starts one result collector for every task ID not yet
 * tracked in taskIds. Collectors edit listState, the same state pagingFlow is stored in, so
 * finished works update in place and failed ones drop out of the list.
 */
package com.prilanor.android.module.template.ui.specialeffect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.extensions.recycler.toSidLoadResult
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.removeItem
import com.prilanor.android.view.recycler.list.setItem
import com.prilanor.android.view.recycler.paging.LoadParams
import com.prilanor.android.view.recycler.paging.LoadResult
import com.prilanor.android.view.recycler.paging.Pager
import com.prilanor.android.view.recycler.paging.PagingConfig
import com.prilanor.android.view.recycler.paging.PagingData
import com.prilanor.android.view.recycler.paging.PagingSource
import com.prilanor.android.view.recycler.paging.storeIn
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SpecialEffectWorkListViewModel(
    private val dataRepo: ICloudRenderDataRepo
) : ViewModel() {

    /**
     * IDs of tasks that have a live result collector; an ID is added when its collector starts and
     * removed when the task completes or fails.
     */
    private val taskIds = mutableSetOf<String>()
    private val listState = ListState<SpecialEffectWorkEntity>()
    private val pager = createPager(pageSize = 20)

    /**
     * Stored in listState so the result handlers below can change items the pager has already
     * delivered.
     */
    val pagingFlow: Flow<PagingData<SpecialEffectWorkEntity>> = pager.flow.storeIn(listState, viewModelScope)

    private suspend fun ensureQueryAllUnCompleteTaskStatus() {
        dataRepo.queryLocalTasks()?.run {
            forEach {
                dataRepo.observeTask(viewModelScope, it.taskId)
                // observeTask runs for every local task on every page load, but a collector starts
                // only once per ID while that ID is in taskIds.
                if (!taskIds.contains(it.taskId)) {
                    observeRenderTaskResult(it.taskId)
                    taskIds.add(it.taskId)
                }
            }
        }
    }

    private fun createPager(pageSize: Int) : Pager<String, SpecialEffectWorkEntity> {
        return Pager(
            "",
            PagingConfig(pageSize),
            object : PagingSource<String, SpecialEffectWorkEntity> {
                override suspend fun load(params: LoadParams<String>): LoadResult<String, SpecialEffectWorkEntity> {
                    var pageResult = dataRepo.querySpecialEffectWorks(params.key, pageSize)
                    // Runs after each page query, so local tasks are checked again whenever any
                    // page loads.
                    ensureQueryAllUnCompleteTaskStatus()
                    return pageResult.toSidLoadResult()
                }
            }
        )
    }

    private fun observeRenderTaskResult(taskId: String) {
        if (taskId.isNullOrEmpty()) return
        dataRepo.taskResultFlow.filter {
            it.taskId == taskId
        }.onEach { result ->
            listState.currentList.forEachIndexed { index, item ->
                if (item.id == result.worksId) {
                    // A result that is neither completed nor failed leaves the item alone, and the
                    // collector keeps running.
                    if (result.isCompleted()) {
                        listState.setItem(index, item.copyToComplete(result.url.orEmpty()))
                        taskIds.remove(taskId)
                        // Cancels the coroutine started by launchIn, so this task stops being
                        // collected after its final result; the return skips the remaining items.
                        currentCoroutineContext().cancel()
                        return@onEach
                    } else if (result.isFailure()) {
                        listState.removeItem(item)
                        taskIds.remove(taskId)
                        currentCoroutineContext().cancel()
                        return@onEach
                    }
                }
            }
        }.launchIn(viewModelScope)
    }

}
