/*
 * Display data for one media file in a preview list, with duration defaulting to zero.
 */
package com.prilanor.android.media.ui.modul.album.adapter

data class MediaAlbumPreviewItemBean(
    val fileId: String,
    val diffId: Long,
    val mediaFileUrl: String,
    val bucket: String,
    val bucketListIndex: Int,
    val mediaFileType: Int,
    val mediaDuration: Long = 0
)
