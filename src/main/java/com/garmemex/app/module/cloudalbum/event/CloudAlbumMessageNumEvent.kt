/*
 * Event with fans and message flags plus a count; every field has a default.
 */
package com.garmemex.app.module.cloudalbum.event

class CloudAlbumMessageNumEvent(
        val fansEvent : Boolean = false,
        val messageEvent : Boolean = false,
        // -1 表示无效数字
        val num : Int = -1
)
