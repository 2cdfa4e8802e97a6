/*
 * Polls a remote service for the status of cloud render tasks and keeps a local store and a shared
 * status dispatcher in step with each answer. observeTask launches one polling coroutine per task
 * id in the caller's scope and stores its Job in jobs. Each poll writes the status to both stores,
 * publishes the response, then waits the delay the server sent. A finished task is dropped from
 * both stores and its job cancelled, while a failure relaunches the observation; the other methods
 * forward to one data source.
 */
package com.prilanor.android.module.template.data

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.common.data.entity.specialeffect.SpecialEffectWorkEntity
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity
import com.prilanor.android.module.common.http.SidListResult
import com.prilanor.android.module.template.data.datasource.local.CloudRenderLocalDataSource
import com.prilanor.android.module.template.data.datasource.local.CloudRenderLocalDataSourceImpl
import com.prilanor.android.module.template.data.datasource.remote.CloudRenderRemoteDataSource
import com.prilanor.android.module.template.data.datasource.remote.CloudRenderRemoteDataSourceImpl
import com.prilanor.android.module.template.data.entity.CloudRenderTaskResultEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry

class CloudRenderDataRepo(
    viewComponent: ViewComponent
) : ICloudRenderDataRepo {
    
    private val logcat = Logcat.forClass(CloudRenderDataRepo::class.java)
    
    // 数据源 - 使用 lazy 来延迟初始化
    private val localDataSource: CloudRenderLocalDataSource by lazy { CloudRenderLocalDataSourceImpl() }
    private val remoteDataSource: CloudRenderRemoteDataSource by lazy { CloudRenderRemoteDataSourceImpl(viewComponent) }
    /**
     * Refers to a single object, so task statuses and taskResultFlow are shared by every instance
     * of this repo.
     */
    private val statusDispatcher = com.prilanor.android.module.template.data.CloudRenderTaskStatusDispatcher
    
    // 任务监听 Job 映射
    private val jobs = mutableMapOf<String, Job>()

    override suspend fun querySpecialEffectWorks(
        sid: String?,
        pageSize: Int
    ): SidListResult<SpecialEffectWorkEntity> {
        return remoteDataSource.queryEffectWorks(sid, pageSize)
    }

    override val taskResultFlow: Flow<CloudRenderTaskResultEntity>
        get() {
        // Collectors receive results for every observed task, not just one id.
        return statusDispatcher.taskResultFlow
    }

    override fun observeTask(scope: CoroutineScope, taskId: String) {
        // 标记任务开始渲染
        statusDispatcher.markRendering(taskId)
        var delayTime = 0L
        
        flow {
            while (true) {
                var response = remoteDataSource.queryRenderTaskResult(taskId)
                // A missing status counts as "rendering", so the loop keeps polling.
                val status = response.status ?: "rendering"
                
                // 更新状态
                statusDispatcher.updateTaskStatus(taskId, status)
                localDataSource.updateTask(taskId, status)
                
                // 分发状态变化
                statusDispatcher.dispatchCloudTaskStatusChange(response)
                emit(response)
                
                // 检查任务是否完成
                if (statusDispatcher.isTaskFinished(taskId)) break
                
                // 等待并继续查询
                delayTime = response.delay.toLong()
                // response.delay is used as milliseconds, so a value of 3000 waits three seconds
                // before the next query.
                delay(delayTime)
            }
        }.onStart {
            // 首次查询前，确保任务存在于列表中
            if (!localDataSource.existsTask(taskId)) {
                // onStart sits upstream of retry, so it runs again on each retry and saves a task
                // not yet stored with type "effect".
                localDataSource.saveRenderingTask(taskId, "effect")
            }
        }.retry {
            // 异常重试
            statusDispatcher.updateTaskStatus(taskId, "rendering")
            localDataSource.updateTask(taskId, "rendering")
            // The returned finished flag decides whether the upstream is collected again; false
            // passes the exception on to catch.
            statusDispatcher.isTaskFinished(taskId)
        }.catch { e ->
            // 异常处理
            logcat.error(e.stackTraceToString())
            
            // 取消旧的 Job
            val oldJob = jobs.remove(taskId)
            
            // 重新监听
            observeTask(scope, taskId)
            // The entry is removed before relaunching, so the job stored by the new call stays in
            // the map.
            oldJob?.cancel()
        }.onEach { response ->
            // 任务结束，移除任务
            if (response.isCompleteOrFail()) {
                statusDispatcher.removeTask(taskId)
                // Once deleted here, the task no longer appears in queryLocalTasks.
                localDataSource.deleteTask(taskId)
                // 取消 Job
                jobs.remove(taskId)?.cancelAndJoin()
            }
        }.flowOn(Dispatchers.IO)
            .launchIn(scope).also {
                // Each launch overwrites the job stored for this task id, which catch and onEach
                // later remove.
                jobs[taskId] = it
            }
    }

    override suspend fun refreshTasks() {
        // Clears the stored rendering tasks rather than fetching new ones.
        localDataSource.clearRenderingTasks()
    }

    override suspend fun queryLocalTasks(): List<DbCloudRenderTaskEntity> {
        return localDataSource.getRenderingTasks()
    }

    override suspend fun querySpecialEffectWork(sid: String): SpecialEffectWorkEntity? {
        return remoteDataSource.getEffectWork(sid)
    }

    companion object
}
