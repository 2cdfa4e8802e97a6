/*
 * Holds one AI effect task's result and derives its completion and failure flags from the status
 * string. The three BaseEntity accessors pass this object to EntityValues.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

/**
 * Description:混剪AI效果任务结果
 */
data class SingleEffectTaskResultEntity(
    val taskId: String?,
    val srcId: String?,
    val status: String?,
    val url: String?,
    val detectFaceResult: DetectFaceResult?,
    val isGrayScale: Boolean?
) : BaseEntity {
    /**
     * Both flags are computed once at construction from status. A null or any other status leaves
     * both of them false.
     */
    val isComplete: Boolean = status == COMPLETE

    val isFailed: Boolean = status == FAILED

    companion object {
        private const val COMPLETE = "completed"
        private const val FAILED = "failed"
    }

    override fun getStringValue(key: String?): String? {
        return EntityValues.getStringOrEmpty(this, key)
    }

    override fun isValueTrue(key: String?): Boolean {
        return EntityValues.isStringValueTrue(this, key)
    }

    override fun isValueTrue(maxVersion: Int): Boolean {
        return EntityValues.isValueOne(this, maxVersion)
    }
}
