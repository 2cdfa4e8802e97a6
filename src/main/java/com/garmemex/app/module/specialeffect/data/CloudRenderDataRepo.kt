/*
 * Tracks cloud render tasks by polling the remote source for each task's result and copying every
 * status into the shared dispatcher and the local data source. When a task completes or fails, it
 * is dropped from both, and its polling subscription is disposed and removed.
 * initGlobalRenderViewState restores the cached view state and restarts polling for tasks stored
 * earlier by addNewCloudRenderTaskCache, or clears the rendering bit when none are stored. The
 * dispatcher is the hub: polling writes into it, while observeTaskResults and
 * getCloudRenderGlobalStateFlow read from it on the main thread, and the state flow also persists
 * the view state and topic image it sees.
 */
package com.garmemex.app.module.specialeffect.data

import com.prilanor.android.basic.base.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.garmemex.app.basic.utils.ext.TimerPollingOverException
import com.garmemex.app.basic.utils.ext.timerPollingUntil
import com.garmemex.app.module.detail.event.RefreshTplInfoEvent
import com.garmemex.app.module.specialeffect.data.datasource.cache.CloudRenderLocalCache
import com.garmemex.app.module.specialeffect.data.datasource.local.CloudRenderLocalDataSource
import com.garmemex.app.module.specialeffect.data.datasource.local.CloudRenderLocalDataSourceImpl
import com.garmemex.app.module.specialeffect.data.datasource.remote.CloudRenderRemoteDataSource
import com.garmemex.app.module.specialeffect.data.datasource.remote.CloudRenderRemoteDataSourceImpl
import com.garmemex.app.module.specialeffect.data.dto.CloudTaskCheckResultDto
import com.garmemex.app.module.specialeffect.data.dto.MainCloudTaskUIStates
import com.garmemex.app.module.specialeffect.data.dto.SpecialEffectWorkListDto
import com.garmemex.app.module.specialeffect.data.entity.CloudRenderTaskResultEntity
import com.garmemex.app.module.specialeffect.data.entity.SpecialEffectWorkEntity
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * description：渲染任务调度数据仓库
 */
object CloudRenderDataRepo {

    /**
     * One logger for the whole object; errors are logged as full stack traces.
     */
    private val logcat: Logcat = Logcat.obtain(CloudRenderDataRepo::class.java)

    /**
     * remoteDataSource
     */
    private val remoteDataSource: CloudRenderRemoteDataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Built on first access, and only once even if several threads reach it at the same time.
        CloudRenderRemoteDataSourceImpl()
    }

    /**
     * localCacheDataSource
     */
    private val localDataSource: CloudRenderLocalDataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Persists the pending tasks, so initGlobalRenderViewState can find them again and resume
        // polling.
        CloudRenderLocalDataSourceImpl()
    }

    /**
     * localCache
     */
    private val localCache = CloudRenderLocalCache()

    /**
     * Shared in-memory task state: the polling callbacks write to it, and the observe methods read
     * its streams.
     */
    private val taskStatusDispatcher = CloudRenderTaskStatusDispatcher()

    /**
     * 任务处理池
     */
    private val pollingDisposables = ConcurrentHashMap<String, Disposable>()

    /**
     * 查询渲染任务结果(轮询方式），轮询到渲染任务完成，缓存会自动清除或则更新
     */
    @JvmStatic
    fun startCloudRenderResultPollQueryTask(component: ViewComponent, taskId: String, delay: Long) {
        // A delay of zero or less falls back to 3000 ms, so a delay of -1 polls every 3000 ms and
        // a delay of 500 polls every 500 ms.
        val startInterval = if (delay <= 0) 3000L else delay
        // The task is registered with the dispatcher before the first response, so the status
        // updates below have an entry to change.
        taskStatusDispatcher.startTask(taskId)
        val disposable =
            remoteDataSource.queryRenderTaskResult(component, taskId)
                .doOnNext {
                    // A response with no status counts as still rendering.
                    val taskStatus = it.status ?: "rendering"
                    taskStatusDispatcher.updateTaskStatus(taskId, taskStatus)
                    localDataSource.updateTaskStatus(taskId, taskStatus)
                    taskStatusDispatcher.onTaskResult(it)
                    taskStatusDispatcher.dispatchSummary()
                }
                .doOnError {
                    // On a request error the task is recorded as rendering in both stores rather
                    // than dropped.
                    taskStatusDispatcher.updateTaskStatus(taskId, "rendering")
                    localDataSource.updateTaskStatus(taskId, "rendering")
                    taskStatusDispatcher.dispatchSummary()
                }
                .subscribeOn(Schedulers.io())
                .timerPollingUntil(startInterval, TimeUnit.MILLISECONDS) {
                    // Each poll asks the dispatcher whether this task has finished, using the
                    // status just written in doOnNext.
                    return@timerPollingUntil taskStatusDispatcher.isTaskFinished(taskId)
                }
                .subscribe({
                    // Results that are neither complete nor failed are ignored here, and polling
                    // continues.
                    if (it.isCompleteOrFail()) {
                        EventBus.getDefault().post(RefreshTplInfoEvent())
                        taskStatusDispatcher.removeTask(taskId)
                        localDataSource.removeTask(taskId)
                        // The subscription is disposed and removed under the task id, so a
                        // finished task leaves no entry behind.
                        pollingDisposables[taskId]?.dispose()
                        pollingDisposables.remove(taskId)
                    }
                }, {
                    // TimerPollingOverException is not logged; every other error is logged with
                    // its stack trace.
                    if (it !is TimerPollingOverException) {
                        logcat.error(it.stackTraceToString())
                    }
                })
        // The subscription is stored under the task id, so the completion branch above can find
        // and dispose it.
        pollingDisposables[taskId] = disposable
    }

    /**
     *  初始化全局云渲染任务状态视图
     */
    @JvmStatic
    fun initGlobalRenderViewState(viewComponent: ViewComponent): Disposable {
        // Runs on the io scheduler; the returned Disposable lets the caller cancel the work.
        return Completable.create { emitter ->
            val localViewState = localCache.viewState
            // A view state of 0 is not published; any other value is published together with the
            // cached topic image.
            if (localViewState != 0) {
                val topicImage = localCache.topicImgUrl
                taskStatusDispatcher.publishUiState(localViewState, topicImage)
            }

            val allRenderTask = localDataSource.allTasks
            logcat.debug("本地未完成的渲染任务缓存 ： $allRenderTask")
            // A null or empty task list takes the else branch.
            if (allRenderTask?.isNotEmpty() == true) {
                for (task in allRenderTask) {
                    //启动缓存的任务轮询
                    this.startCloudRenderResultPollQueryTask(
                        viewComponent,
                        task.taskId,
                        3000L
                    )
                    // Each stored status is copied into the dispatcher, and one summary is sent
                    // after the loop ends.
                    taskStatusDispatcher.updateTaskStatus(task.taskId, task.status)
                }
                taskStatusDispatcher.dispatchSummary()
                // The stored list is cleared once polling has been started for every task in it.
                localDataSource.clearAll()
            } else {
                //没有本地缓存的渲染任务查询，判断UI上是否有渲染任务，有渲染任务，
                if (localViewState.and(2) == 2) {
                    // 清除视图状态中的渲染中标志位
                    val newViewState = localViewState and 2.inv()
                    // Example: a view state of 6 is saved and published as 4; a state without the
                    // 2 bit is left unchanged.
                    localCache.saveViewState(newViewState)
                    val topicImage = localCache.topicImgUrl
                    taskStatusDispatcher.publishUiState(newViewState, topicImage)
                }
                localDataSource.clearAll()
            }
            emitter.onComplete()
        }.subscribeOn(Schedulers.io()).subscribe({}, {
            logcat.error(it.stackTraceToString())
        })
    }

    /**
     *  获取渲染任务结果流
     */
    @JvmStatic
    fun observeTaskResults(): Flowable<CloudRenderTaskResultEntity> {
        // Results are delivered on the main thread.
        return taskStatusDispatcher.observeTaskResults().observeOn(AndroidSchedulers.mainThread())
    }

    /**
     *  获取渲染任务视图状态流
     */
    @JvmStatic
    fun getCloudRenderGlobalStateFlow(): Flowable<MainCloudTaskUIStates> {
        return taskStatusDispatcher
            .observeTaskStates()
            .filter {
                // Keeps only MainCloudTaskUIStates items from the dispatcher's state stream.
                it is MainCloudTaskUIStates
            }.map {
                val newStates = it as MainCloudTaskUIStates
                val logMessage =
                    "全局云端渲染任务的视图状态分发：" + newStates.viewStates + ", showTaskId : " + newStates.title
                logcat.debug(logMessage)
                // The title holds the task id, and the subtitle is filled from that task's locally
                // stored topic image.
                newStates.title?.let { taskId ->
                    val topicImage = localDataSource.getAllTasks()?.firstOrNull { it.taskId == taskId }?.topicImg
                    newStates.subtitle = topicImage
                    if (!topicImage.isNullOrEmpty()) {
                        localCache.saveTopicImgUrl(topicImage)
                    }
                }
                // Every emitted view state is saved, so initGlobalRenderViewState can restore it
                // later.
                localCache.saveViewState(newStates.viewStates)
                return@map newStates
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 保存全局云端渲染任务状态视图
     */
    @JvmStatic
    fun saveViewState(viewState: Int) {
        // Writes directly to the cache that initGlobalRenderViewState reads on startup.
        localCache.saveViewState(viewState)
    }

    /**
     * 添加一个在线视频渲染的云端任务缓存
     */
    @JvmStatic
    fun addNewCloudRenderTaskCache(
        taskId: String,
        tplH265Url: String?,
        taskType: String
    ): Disposable {
        // Saving runs on the io scheduler; errors are logged, not passed to the caller.
        return Completable.create { emitter ->
            localDataSource.saveTask(
                taskId, taskType, tplH265Url ?: ""
            )
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({}, {
                logcat.error(it.stackTraceToString())
            })
    }

    /**
     * Forwards the call to the remote data source, with no caching or dispatcher updates.
     */
    @JvmStatic
    fun queryEffectWorkList(
        viewComponent: ViewComponent,
        sid: String?,
        page: Int
    ): Maybe<SpecialEffectWorkListDto> {
        return remoteDataSource.queryEffectWorkList(viewComponent, sid, page)
    }

    @JvmStatic
    fun checkCloudTaskRendering(viewComponent: ViewComponent): Maybe<CloudTaskCheckResultDto> {
        return remoteDataSource.checkCloudTaskRendering(viewComponent)
    }

    @JvmStatic
    fun getEffectWorkDetail(
        component: ViewComponent,
        workId: String
    ): Maybe<SpecialEffectWorkEntity> {
        return remoteDataSource.getEffectWorkDetail(component, workId)
    }

    /**
     * 强制重新分发
     */
    @JvmStatic
    fun dispatchSummary() {
        // Resends the current summary even when no task status has changed.
        taskStatusDispatcher.dispatchSummary()
    }

    /**
     * removeAllCompleteTaskCache
     */
    private object RemoveAllCompleteTaskCacheOnSubscribe : CompletableOnSubscribe {
        /**
         * Clears every task from the local data source.
         */
        override fun subscribe(emitter: CompletableEmitter) {
            localDataSource.clearAll()
        }
    }

    /**
     * removeAllCompleteTaskCache
     */
    private object RemoveAllCompleteTaskCacheOnComplete : Action {
        /**
         * The completion step does nothing.
         */
        override fun run() {
        }
    }

    /**
     * removeAllCompleteTaskCache
     */
    private object RemoveAllCompleteTaskCacheOnError : Consumer<Throwable> {
        /**
         * Errors are logged with their full stack trace.
         */
        override fun accept(throwable: Throwable) {
            logcat.error(throwable.stackTraceToString())
        }
    }
}
