/*
 * Holds one special-effect work and derives its type, status and aspect-ratio flags from string
 * codes and size.
 */
package com.prilanor.android.module.common.data.entity.specialeffect

import com.prilanor.android.module.common.data.entity.BaseEntity

data class SpecialEffectWorkEntity(
        val id: String? = null,
        val name: String? = null,
        val topicId: String? = null,
        val coinConsumeRecordId: String? = null,
        val taskStatus: String? = null,
        val type: String? = null,
        val coverUrl: String? = null,
        val url: String? = null,
        val width: Int = 0,
        val height: Int = 0,
        val douyinSubject : ArrayList<String>? = null
) : BaseEntity {

    companion object {
        const val COMPLETED = "completed"
        const val RENDERING = "rendering"
        const val FAILURE = "failure"
        private const val TYPE_VIDEO = "video"
        private const val TYPE_IMAGE = "image"
    }

    val isImage: Boolean get() = TYPE_IMAGE == type

    /**
     * Height over width, e.g. 1920 by 1080 gives about 1.78; a width of 0 gives Infinity or NaN.
     */
    val imageRadio: Float get() = height * 1.0f / width

    /**
     * Unlike isImage, these flags are set once at construction; a null taskStatus or type makes
     * them false.
     */
    val isCompleted: Boolean = COMPLETED == taskStatus

    val isRending: Boolean = RENDERING == taskStatus

    val isFailure: Boolean = FAILURE == taskStatus

    val isVideo: Boolean = TYPE_VIDEO == type

    /**
     * copy builds a new instance, so isCompleted is recomputed as true.
     */
    fun copyToComplete(workUrl: String): SpecialEffectWorkEntity {
        return copy(taskStatus = COMPLETED, url = workUrl)
    }

}
