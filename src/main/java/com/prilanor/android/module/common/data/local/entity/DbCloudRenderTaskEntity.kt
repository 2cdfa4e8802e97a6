/*
 * Row of cloud_render_tasks with the task id as primary key, a status and a render type; it is
 * Serializable.
 */
package com.prilanor.android.module.common.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "cloud_render_tasks")
data class DbCloudRenderTaskEntity(@PrimaryKey @ColumnInfo(name = "task_id") val taskId: String, // 任务id
                                   @ColumnInfo(name = "status") val status: String,  // rendering正在渲染 completed渲染完成 failure渲染失败
                                   @ColumnInfo(name = "type") val type: String // 渲染类型
) : Serializable {
    /**
     * Status values used in the status column. The column is plain text, so other strings are not
     * rejected.
     */
    companion object {

        const val STATUS_RUNNING = "rendering"

        const val STATUS_COMPLETE = "completed"

        const val STATUS_FAIL = "failure"
    }
}
