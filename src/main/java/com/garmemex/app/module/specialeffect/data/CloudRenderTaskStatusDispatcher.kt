/*
 * Keeps an in-memory map from task id to a status string and turns it into UI state for observers.
 * Callers register a task with startTask, move it on with updateTaskStatus, and then call
 * dispatchSummary, which folds every entry into one bit-flag state on a BehaviorSubject.
 * publishUiState pushes a state straight onto that same subject. Finished results travel
 * separately: onTaskResult forwards completed or failed results to a PublishSubject and posts an
 * EventBus event for completed ones, without touching the map.
 */
package com.garmemex.app.module.specialeffect.data

import com.garmemex.app.basic.utils.ext.retryWithDelay
import com.garmemex.app.module.mainframe.event.UserMakerNewTplEvent
import com.garmemex.app.module.specialeffect.data.dto.CloudRenderTaskStateDto
import com.garmemex.app.module.specialeffect.data.dto.MainCloudTaskUIStates
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import io.reactivex.BackpressureStrategy
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

class CloudRenderTaskStatusDispatcher {

    /**
     * Has no replay, so a result emitted before anyone subscribes to observeTaskResults is not
     * delivered to later subscribers.
     */
    private val cloudTaskResultSubject: PublishSubject<CloudRenderTaskResultEntity> = PublishSubject.create()
    /**
     * Replays its latest state to each new subscriber of observeTaskStates.
     */
    private val globalCloudTaskStateSubject: BehaviorSubject<CloudRenderTaskStateDto> = BehaviorSubject.create()
    /**
     * Only ever holds the values rendering, completed and failure, and its insertion order decides
     * which task id dispatchSummary reports.
     */
    private val taskStatusMap = mutableMapOf<String, String>()

    fun publishUiState(state: Int, title: String?) {
        val dto = MainCloudTaskUIStates(state)
        dto.subtitle = title
        globalCloudTaskStateSubject.onNext(dto)
    }

    // ================================ rx 订阅方法 ================================
    // 订阅云端状态变化
    fun observeTaskStates() = globalCloudTaskStateSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .retryWithDelay(2, 50L)
    
    // 订阅渲染任务(完成 / 失败)的通知
    fun observeTaskResults() = cloudTaskResultSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .retryWithDelay(2, 50L)

    // 任务是否已完成(完成 / 失败)
    fun isTaskFinished(taskId: String): Boolean {
        val status = taskStatusMap[taskId]
        return status == "completed" || status == "failure"
    }

    // 移除任务
    fun removeTask(taskId: String) {
        taskStatusMap.remove(taskId)
    }

    // 创建 task
    fun startTask(taskId: String) {
        // An existing entry is kept even if it is finished, so a task id must be removed before it
        // can start rendering again.
        if (taskStatusMap.containsKey(taskId)) {
            return
        }
        taskStatusMap[taskId] = "rendering"
    }

    fun updateTaskStatus(taskId: String, status: String) {
        // Any status other than rendering or completed is stored as failure, including unknown
        // strings.
        taskStatusMap[taskId] = when (status) {
            "rendering" -> "rendering"
            "completed" -> "completed"
            else -> "failure"
        }
    }

    fun onTaskResult(taskResult: CloudRenderTaskResultEntity) {
        // 任务没有完成就返回
        if (taskResult.isCompleteOrFail.not()) {
            return
        }
        // 通知完成
        cloudTaskResultSubject.onNext(taskResult)
        if (taskResult.isCompleted) {
            EventBus.getDefault().post(UserMakerNewTplEvent())
        }
    }

    // 从 TaskMap 里遍历出有 rendering 和 completed 状态的 task,取他们的 taskId 分发出去
    fun dispatchSummary() {
        if (taskStatusMap.isEmpty()) {
            globalCloudTaskStateSubject.onNext(MainCloudTaskUIStates(0))
            return
        }
        var taskId: String? = null
        var isRendering = false
        var isCompleted = false
        // Each flag is set by the first matching entry only, but both branches overwrite taskId.
        // Example: {a: rendering, b: completed} gives taskId b and state 2 or 8 = 10. {a:
        // rendering, b: rendering} gives taskId a and state 2. A map holding only failures gives
        // state 0 with a null title.
        for (entry in taskStatusMap) {
            if (entry.value == "rendering" && isRendering.not()) {
                taskId = entry.key
                isRendering = true
            } else if (entry.value == "completed" && isCompleted.not()) {
                taskId = entry.key
                isCompleted = true
            }
        }

        var state = 0
        if (isRendering) {
            state = state or 2
        }
        if (isCompleted) {
            state = state or 8
        }
        val dto = MainCloudTaskUIStates(state)
        dto.title = taskId
        globalCloudTaskStateSubject.onNext(dto)
    }
}
