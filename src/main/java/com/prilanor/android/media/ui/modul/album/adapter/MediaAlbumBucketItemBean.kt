/*
 * Holds one album bucket's id, name, cover image URL and item count.
 */
package com.prilanor.android.media.ui.modul.album.adapter

data class MediaAlbumBucketItemBean(

    val id: Long,

    val name: String,

    val imgUrl: String,

    val count: Int
)
