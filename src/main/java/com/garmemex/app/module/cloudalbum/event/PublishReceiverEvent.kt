/*
 * Describes a publishing status change as an action code, with optional queue size, completed
 * count and current id.
 */
package com.garmemex.app.module.cloudalbum.event

import com.garmemex.app.basic.entity.BaseEntity

class PublishReceiverEvent(val action: Int, val queueSize: Int?,
                           val completeCount: Int?, val currId: Long?) : BaseEntity {

    /**
     * Returns true for action codes 4 through 9 and false for any other code.
     */
    fun isPublishFail(): Boolean{
        return action == 4
                || action == 5
                || action == 6
                || action == 9
                || action == 7
                || action == 8
    }
}
