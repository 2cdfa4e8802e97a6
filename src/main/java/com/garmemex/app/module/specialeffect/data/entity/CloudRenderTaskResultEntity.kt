/*
 * One cloud render task result, with status and type checks against fixed strings.
 */
package com.garmemex.app.module.specialeffect.data.entity

import com.garmemex.app.basic.entity.BaseEntity

public class CloudRenderTaskResultEntity : BaseEntity {

    public var taskId:String? = null

    public var worksId:String? = null

    public var type:String?  = null

    public var status:String? = null

    /**
     * A null status or any other status string makes all three status checks false, and so
     * isCompleteOrFail is false too.
     */
    public fun isRendering(): Boolean = status == RENDERING

    public fun isCompleted(): Boolean = status == COMPLETED

    public fun isFailure(): Boolean = status == FAILURE

    public val isCompleteOrFail:Boolean get() = isCompleted() || isFailure()

    public var url:String? = null

    public var delay:Int = 0

    /**
     * Exact match only: for a type other than "image" or "video", both checks are false.
     */
    public val isImage: Boolean get() = "image" == type

    public val isVideo: Boolean get() = "video" == type
    
    companion object{
        public const val RENDERING: String = "rendering"

        public const val COMPLETED: String = "completed"

        public const val FAILURE: String = "failure"
    }
}
