/*
 * Immutable state for one row of the media selection list, which the adapter diffs by id and by
 * the selection fields.
 */
package com.prilanor.android.media.ui.modul.album.adapter

data class MediaAlbumFileItemBean(
    val id: String,
    val name: String,
    val mediaFileUrl: String,
    val bucket: String,
    val bucketListIndex: Int,
    val mediaFileType: Int,
    val isSelected: Boolean,
    val selectedCount: Int,
    val mediaDuration: Long = 0,
    val isAllowSelect: Boolean = true
)
