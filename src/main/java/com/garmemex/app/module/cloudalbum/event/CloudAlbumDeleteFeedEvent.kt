/*
 * Event that carries a deleted feed entity; the entity can be reassigned after construction.
 */
package com.garmemex.app.module.cloudalbum.event

import com.garmemex.app.basic.entity.BaseEntity
import com.garmemex.app.module.cloudalbum.module.main.entity.CloudAlbumFeedListEntity

class CloudAlbumDeleteFeedEvent(var entity: CloudAlbumFeedListEntity) : BaseEntity
