/*
 * Keeps cloud render tasks in the app database. Each method gets the task DAO from AppDBHelper,
 * using the Application from the AppAPI service, and makes one DAO call keyed by task ID or
 * status. Saved rows carry the status "rendering" plus the task JSON, and getRenderingTasks reads
 * back only rows with that status.
 */
package com.prilanor.android.module.template.data.datasource.local

import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.data.local.AppDBHelper
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity
import com.prilanor.android.componentization.ServiceRegistry

/**
 * 云端渲染本地数据源实现
 */
class CloudRenderLocalDataSourceImpl : CloudRenderLocalDataSource {

    /**
     * Resolved from ServiceRegistry when the object is constructed; the !! throws if no AppAPI is
     * registered, so the registry must be populated before this class is created.
     */
    @AutoWired
    @Transient
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    override suspend fun getRenderingTasks(): List<DbCloudRenderTaskEntity> {
        // A null result from getByStatus becomes an empty list, so callers never receive null.
        return AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication())
            .getByStatus("rendering").orEmpty()
    }

    override suspend fun saveRenderingTask(taskId: String, taskJson: String) {
        AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication()).insert(
            DbCloudRenderTaskEntity(
                taskId,
                "rendering",
                taskJson
            )
        )
    }

    override suspend fun existsTask(taskId: String): Boolean {
        return AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication()).existsByTaskId(taskId)
    }

    override suspend fun deleteTask(taskId: String) {
        AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication()).deleteByTaskId(taskId)
    }

    override suspend fun updateTask(taskId: String, taskJson: String) {
        AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication()).updateStatus(taskJson, taskId)
    }

    override suspend fun clearRenderingTasks() {
        AppDBHelper.getCloudRenderTaskDao(appRouteAPI.getApplication()).deleteExcludingStatus("rendering")
    }
}
