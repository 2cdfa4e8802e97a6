/*
 * Relays finished cloud render task results to flow collectors and keeps a separate in-memory
 * status string per task id. dispatchCloudTaskStatusChange forwards only completed or failed
 * results, and also posts an EventBus event for completed ones. markRendering, updateTaskStatus
 * and removeTask maintain the map that isTaskFinished reads, and a second, replaying flow carries
 * a home list refresh message.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.greenrobot.eventbus.EventBus

@Suppress("unused")
object CloudRenderTaskStatusDispatcher {

    /**
     * With no replay and no buffer, emit suspends until every current collector takes the value,
     * and the value is dropped when nobody collects.
     */
    private val taskResultFlow_ = MutableSharedFlow<CloudRenderTaskResultEntity>(replay = 0, extraBufferCapacity = 0)
    val taskResultFlow: Flow<CloudRenderTaskResultEntity> = taskResultFlow_.asSharedFlow()

    private val statusMessageFlow_ = MutableSharedFlow<String>(1, 1)
    val statusMessageFlow: SharedFlow<String> = statusMessageFlow_.asSharedFlow()

    private val taskStatusMap: MutableMap<String, String> = mutableMapOf()

    suspend fun dispatchCloudTaskStatusChange(taskResult: CloudRenderTaskResultEntity) {
        if (!taskResult.isCompleteOrFail()) return
        taskResultFlow_.emit(taskResult)
        if (taskResult.isCompleted()) {
            val event = UserMakerNewTplEvent()
            EventBus.getDefault().post(event)
        }
    }

    fun markRendering(taskId: String) {
        if (taskId.isEmpty()) return
        // An existing entry is kept, so a task already marked completed or failed is not reset to
        // rendering.
        if (taskId in taskStatusMap) return
        taskStatusMap[taskId] = "rendering"
    }

    fun isTaskFinished(taskId: String): Boolean {
        val status = taskStatusMap[taskId]
        return status == "completed" || status == "failure"
    }

    fun notifyHomeEffectListUpdate() {
        statusMessageFlow_.tryEmit("updateHomeEffectList")
    }

    fun removeTask(taskId: String) {
        taskStatusMap.remove(taskId)
    }

    /**
     * Any status other than rendering or completed is stored as failure; for example, "cancelled"
     * becomes "failure", and isTaskFinished then returns true.
     */
    fun updateTaskStatus(taskId: String, status: String) {
        //仅存储状态
        val taskStatus = when (status) {
            "rendering" -> "rendering"
            "completed" -> "completed"
            else -> "failure"
        }
        taskStatusMap[taskId] = taskStatus
    }
}
