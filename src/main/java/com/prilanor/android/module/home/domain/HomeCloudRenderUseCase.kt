/*
 * Keeps the home screen's list of special-effect works and follows their cloud render tasks until
 * each one finishes. Loading the newest page puts the works into a list state, which is exposed as
 * a flow. It then starts observing every local task not yet observed and asks the repo to refresh.
 * Each task's results are filtered by task id. A completed result replaces the matching work with
 * a completed copy, and a failure removes that work. All collectors run in one main-thread scope.
 */
package com.prilanor.android.module.home.domain

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.home.ui.RefreshEffectWorkListReducer
import com.prilanor.android.module.template.data.ICloudRenderDataRepo
import com.prilanor.android.view.recycler.list.ListData
import com.prilanor.android.view.recycler.list.ListState
import com.prilanor.android.view.recycler.list.removeItem
import com.prilanor.android.view.recycler.list.setItem
import com.prilanor.android.view.recycler.list.submitList
import com.prilanor.android.view.recycler.list.toDataFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HomeCloudRenderUseCase(dataRepo: ICloudRenderDataRepo) {

    private val cloudRenderRepo = dataRepo
    /**
     * Holds the ids of tasks already being watched, so repeated refreshes don't attach duplicate
     * observers; an id is dropped once its task completes or fails.
     */
    private val observedTaskIds = mutableSetOf<String>()
    private val workListState = ListState<SpecialEffectWorkEntity>()
    val workListFlow: Flow<ListData<SpecialEffectWorkEntity>> = workListState.toDataFlow()
    /**
     * SupervisorJob keeps one failing collector from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Builds five sample works: indices 0 and 1 are rendering, the rest are completed, and index 2
     * has an empty thumbnail.
     */
    private fun createTestWorks(): List<SpecialEffectWorkEntity> {
        val works = mutableListOf<SpecialEffectWorkEntity>()
        repeat(5) {
            val state = when(it) {
                0->"rendering"
                1->"rendering"
                else->"completed"
            }
            val thumb = when(it) {
                2-> ""
                else->"http://img.example/d17d2376da2143958359aa13ca8fa828.jpg"
            }
            works.add(SpecialEffectWorkEntity("$it+1112ewe", "test$it", null, null, state, null, thumb, null, 0, 0, null))
        }
        return works
    }

    private fun observeRenderTaskResult(taskId: String?) {
        if (taskId.isNullOrEmpty())
            return
        cloudRenderRepo.taskResultFlow
            .filter { taskId == it.taskId }
            .onEach {
                // Counts positions in currentList so setItem can replace the work in place; a
                // match on the third work gives index 2. A result that is neither completed nor
                // failed leaves the list unchanged.
                var foundIndex = 0
                for (work in workListState.currentList) {
                    if (work.id == it.worksId) {
                        if (it.isCompleted()) {
                            // A null url becomes an empty string.
                            val completeWork = work.copyToComplete(it.url ?: "")
                            workListState.setItem(foundIndex, completeWork)
                            observedTaskIds.remove(taskId)
                            break
                        }
                        if (it.isFailure()) {
                            workListState.removeItem(work)
                            observedTaskIds.remove(taskId)
                            break
                        }
                    }
                    foundIndex++
                }
            }
            .launchIn(scope)
    }

    /**
     * After this, work launched in the cancelled scope no longer runs.
     */
    fun cancelAll() = scope.cancel()

    /**
     * Starts observers only for tasks not yet in observedTaskIds, then refreshes so new results
     * reach the filters; if there are no local tasks (null), it returns before refreshing.
     */
    suspend fun ensureQueryAllUnCompleteTaskStatus() {
        // 找到正在渲染的作品
        val tasks = cloudRenderRepo.queryLocalTasks() ?: return
        tasks.forEach {
            if (!observedTaskIds.contains(it.taskId)) {
                cloudRenderRepo.observeTask(scope, it.taskId)
                observeRenderTaskResult(it.taskId)
                observedTaskIds.add(it.taskId)
            }
        }
        cloudRenderRepo.refreshTasks() // 触发刷新
    }

    /**
     * Fetches up to five works with an empty sid and submits them before starting task
     * observation. Any exception becomes Failure.
     */
    fun queryNewestEffectWorkList(): Flow<RefreshEffectWorkListReducer> = flow<RefreshEffectWorkListReducer> {
        cloudRenderRepo.querySpecialEffectWorks(
            sid = "",
            pageSize = 5
        ).let {
            updateWorkList(it.data)
            ensureQueryAllUnCompleteTaskStatus()
            emit(RefreshEffectWorkListReducer.Success(it.data.size))
        }
    }.catch { emit(RefreshEffectWorkListReducer.Failure) }

    // 临时测试数据
    private fun queryTestEffectWorkList(): Flow<RefreshEffectWorkListReducer> = flow<RefreshEffectWorkListReducer> {
        // Reports the sample count after starting task observation.
        val list = createTestWorks()
        ensureQueryAllUnCompleteTaskStatus()
        emit(RefreshEffectWorkListReducer.Success(list.size))
    }.catch { emit(RefreshEffectWorkListReducer.Failure) }

    fun updateWorkList(list: List<SpecialEffectWorkEntity>) {
        workListState.submitList(list)
    }

    companion object
}
