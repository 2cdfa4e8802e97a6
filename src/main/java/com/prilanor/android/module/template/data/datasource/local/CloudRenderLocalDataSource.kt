package com.prilanor.android.module.template.data.datasource.local

import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity

/**
 * 云端渲染任务本地数据源接口
 * 
 * 提供任务的本地存储和读取功能
 */
interface CloudRenderLocalDataSource {

    /**
     * 获取正在渲染的任务列表
     * 
     * @return 渲染任务列表（数据库实体）
     */
    suspend fun getRenderingTasks(): List<DbCloudRenderTaskEntity>

    /**
     * 保存渲染任务
     * 
     * @param taskId 任务ID
     * @param taskJson 任务数据JSON字符串
     */
    suspend fun saveRenderingTask(taskId: String, taskJson: String)

    /**
     * 判断任务是否存在
     * 
     * @param taskId 任务ID
     * @return 是否存在
     */
    suspend fun existsTask(taskId: String): Boolean

    /**
     * 删除任务
     * 
     * @param taskId 任务ID
     */
    suspend fun deleteTask(taskId: String)

    /**
     * 更新任务数据
     * 
     * @param taskId 任务ID
     * @param taskJson 任务数据JSON字符串
     */
    suspend fun updateTask(taskId: String, taskJson: String)

    /**
     * 清空所有正在渲染的任务
     */
    suspend fun clearRenderingTasks()
}
