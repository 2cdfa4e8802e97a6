/*
 * Implements CloudRenderLocalDataSource by passing each call unchanged to the render-task helper
 * from DbHelperManager, which is fetched again on every call.
 */
package com.garmemex.app.module.specialeffect.data.datasource.local

import com.garmemex.app.db.DbHelperManager
import com.garmemex.app.db.entity.DbCloudRenderTaskEntity

// 处理本地数据的 类
class CloudRenderLocalDataSourceImpl : CloudRenderLocalDataSource {

    // 获取所有任务
    override fun getAllTasks(): List<DbCloudRenderTaskEntity>? {
        return DbHelperManager.getRenderTaskHelper().queryAllTasks()
    }

    // 移除任务
    override fun removeTask(taskId: String) {
        DbHelperManager.getRenderTaskHelper().deleteTask(taskId)
    }

    // 根据任务 taskId 查询状态
    override fun getTaskStatus(taskId: String): String? {
        return DbHelperManager.getRenderTaskHelper().queryTaskStatus(taskId)
    }

    // 更新任务状态
    override fun updateTaskStatus(taskId: String, status: String) {
        DbHelperManager.getRenderTaskHelper().updateTaskStatus(taskId, status)
    }

    // 移除所有 本地渲染任务
    override fun clearAll() {
        DbHelperManager.getRenderTaskHelper().deleteAllTasks()
    }

    /**
     * New rows always start with the status rendering, the same initial status that
     * CloudRenderTaskStatusDispatcher.startTask assigns in memory. Later changes go through
     * updateTaskStatus.
     */
    override fun saveTask(taskId: String, taskType: String, topicImgUrl: String) =
            DbHelperManager.getRenderTaskHelper()
                    .insertTask(taskId, "rendering", taskType, topicImgUrl)

}
