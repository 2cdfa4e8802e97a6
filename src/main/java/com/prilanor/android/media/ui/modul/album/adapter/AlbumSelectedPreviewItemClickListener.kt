/*
 * Declares the callback a preview holder fires when an item's delete button is tapped.
 */
package com.prilanor.android.media.ui.modul.album.adapter

interface AlbumSelectedPreviewItemClickListener {

    fun onDeleteClick(bean: MediaAlbumPreviewItemBean, position: Int)

}
