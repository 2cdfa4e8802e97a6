/*
 * Defines local persistence for cloud render tasks keyed by task id: saving a task, reading and
 * updating its status string, listing all tasks, and deleting one task or all of them.
 */
package com.garmemex.app.module.specialeffect.data.datasource.local

import com.garmemex.app.db.entity.DbCloudRenderTaskEntity

interface CloudRenderLocalDataSource {

    // 获取所有任务
    fun getAllTasks(): List<DbCloudRenderTaskEntity>?

    // 移除任务
    fun removeTask(taskId: String)

    fun saveTask(taskId: String, taskType: String, topicImgUrl: String)

    // 根据任务 taskId 查询状态
    fun getTaskStatus(taskId: String): String?

    // 更新任务状态
    fun updateTaskStatus(taskId: String, status: String)

    // 移除所有 本地渲染任务
    fun clearAll()
}
