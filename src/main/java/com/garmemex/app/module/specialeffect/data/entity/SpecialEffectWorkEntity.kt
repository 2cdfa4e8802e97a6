/*
 * Mutable record of one effect work. Its status checks reuse CloudRenderTaskResultEntity's
 * constants, so a work's taskStatus and a task result's status compare against the same strings.
 */
package com.garmemex.app.module.specialeffect.data.entity

import com.garmemex.app.basic.entity.BaseEntity

public class SpecialEffectWorkEntity : BaseEntity {

    public var id:String? = null

    public var topicId:String? = null

    public var name:String? = null

    public var type:String? = null

    public var url:String? = null

    public var coverUrl:String? = null

    public var width:Int = 0

    public var height:Int = 0

    /**
     * Float division does not throw: a zero height gives Infinity, or NaN when width is also zero.
     * For example, 1080 by 1920 gives 0.5625.
     */
    public val ratio: Float get() = width * 1f / height

    public var taskStatus:String? = null

    public val isRending: Boolean get() = taskStatus == RENDERING

    public val isCompleted: Boolean get() = taskStatus == COMPLETED

    public val isFailure: Boolean get() = taskStatus == FAILURE

    public val isImage: Boolean get() = "image" == type

    public val isVideo: Boolean get() = "video" == type

    public var coinConsumeRecordId:String? = null

    /**
     * These two methods only set taskStatus locally. They have no call path that sets it back to
     * RENDERING.
     */
    public fun updateToComplete(){
        this.taskStatus = COMPLETED
    }

    public fun updateToFailure(){
        this.taskStatus = FAILURE
    }

    companion object{
        public const val RENDERING:String = CloudRenderTaskResultEntity.RENDERING

        public const val COMPLETED:String = CloudRenderTaskResultEntity.COMPLETED

        public const val FAILURE:String = CloudRenderTaskResultEntity.FAILURE
    }
}
