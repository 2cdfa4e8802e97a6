/*
 * Room queries on cloud_render_tasks keyed by task_id. Callers can insert or replace a task,
 * change its status, check whether it exists, list tasks by status, and delete either one task or
 * every task whose status is not the given one.
 */
package com.prilanor.android.module.common.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.prilanor.android.module.common.data.local.entity.DbCloudRenderTaskEntity

@Dao
interface CloudRenderTaskDao {

    @Query("DELETE FROM cloud_render_tasks WHERE task_id == :taskId")
    fun deleteByTaskId(taskId: String)

    @Query("SELECT EXISTS(SELECT 1 FROM cloud_render_tasks WHERE task_id == :taskId)")
    fun existsByTaskId(taskId: String): Boolean

    /**
     * Passing STATUS_RUNNING removes completed and failed rows and keeps only running ones.
     */
    @Query("DELETE FROM cloud_render_tasks WHERE status != :status")
    fun deleteExcludingStatus(status: String)

    @Query("SELECT * FROM cloud_render_tasks WHERE status == :status")
    fun getByStatus(status: String): List<DbCloudRenderTaskEntity>?

    @Query("UPDATE cloud_render_tasks SET status = :status WHERE task_id = :taskId")
    fun updateStatus(status: String, taskId: String)

    /**
     * An existing task_id is overwritten instead of causing a conflict error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: DbCloudRenderTaskEntity)

}
