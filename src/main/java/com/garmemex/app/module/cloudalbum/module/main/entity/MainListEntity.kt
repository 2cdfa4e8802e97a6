/*
 * Pairs one page of cloud album feed items with its sid, which defaults to empty.
 */
package com.garmemex.app.module.cloudalbum.module.main.entity

data class MainListEntity(
    val sid:String = "",
    val data:List<CloudAlbumFeedListEntity>
)
