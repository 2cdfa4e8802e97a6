/*
 * Declares the cloud render data operations its note lists: read locally stored tasks, refresh
 * their state from task details, and expose task results as a flow. It also pages special-effect
 * works by sid, looks one up by task id, and watches a single task inside a scope the caller
 * supplies.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * 云端模板数据操作
 *  查询本地任务 -> 查询任务详情 -> 刷新本地任务状态
 *  ## 任务状态变化监听
 */
interface ICloudRenderDataRepo {

    val taskResultFlow: Flow<CloudRenderTaskResultEntity>

    suspend fun queryLocalTasks(): List<DbCloudRenderTaskEntity>

    suspend fun refreshTasks()

    suspend fun querySpecialEffectWorks(sid: String?, pageSize: Int): SidListResult<SpecialEffectWorkEntity>

    suspend fun querySpecialEffectWork(taskId: String): SpecialEffectWorkEntity?

    fun observeTask(scope: CoroutineScope, taskId: String)
}
