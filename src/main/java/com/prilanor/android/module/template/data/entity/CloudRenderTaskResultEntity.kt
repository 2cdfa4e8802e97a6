/*
 * Holds one cloud render task's reported result and answers state questions by comparing its
 * status and type strings with fixed constants. The three BaseEntity overrides delegate to
 * EntityValues, passing this entity.
 */
package com.prilanor.android.module.template.data.entity

import com.prilanor.android.module.common.data.entity.BaseEntity
import com.prilanor.android.module.common.data.entity.EntityValues

class CloudRenderTaskResultEntity : BaseEntity {
    var worksId: String? = null
    var status: String? = null
    var url: String? = null
    var type: String? = null
    var taskId: String? = null
    var delay: Int = 0
    override fun getStringValue(key: String): String {
        return EntityValues.getStringOrEmpty(this, key)
    }

    override fun isValueTrue(value: Int): Boolean {
        return EntityValues.isValueOne(this, value)
    }

    override fun isValueTrue(key: String): Boolean {
        return EntityValues.isStringValueTrue(this, key)
    }

    /**
     * Comparisons are exact and case-sensitive, so a null status makes this and the other status
     * checks return false.
     */
    fun isRendering(): Boolean {
        return status == RENDERING
    }

    fun isVideo(): Boolean {
        return TYPE_VIDEO == type
    }

    fun isImage(): Boolean {
        return TYPE_IMAGE == type
    }

    fun isCompleted(): Boolean {
        return status == COMPLETED
    }

    fun isFailure(): Boolean {
        return status == FAILURE
    }

    /**
     * True only for the two terminal constants; a rendering, null or unrecognised status such as
     * "Completed" with a capital letter gives false.
     */
    fun isCompleteOrFail(): Boolean {
        return isCompleted() || isFailure()
    }

    companion object {
        const val RENDERING = "rendering"
        const val COMPLETED = "completed"
        const val FAILURE = "failure"

        /**
         * Private, so callers can test the type only through isVideo and isImage.
         */
        private const val TYPE_VIDEO = "video"
        private const val TYPE_IMAGE = "image"
    }
}
