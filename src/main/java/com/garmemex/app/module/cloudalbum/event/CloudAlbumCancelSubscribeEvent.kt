package com.garmemex.app.module.cloudalbum.event

import com.garmemex.app.basic.entity.BaseEntity

/**
 * Tells the album screens that the user stopped following the album of userId, so its feeds leave
 * the lists.
 */
class CloudAlbumCancelSubscribeEvent(val userId: String?) : BaseEntity
