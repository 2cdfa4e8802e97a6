/*
 * Receives thumbnail and delete taps with the tapped item and its current adapter position.
 */
package com.prilanor.android.media.ui.modul.album.adapter

interface MediaFileSelectListListener {

    fun onDeleteClick(itemData: MediaAlbumFileItemBean, index: Int)

    fun onThumbClick(itemData: MediaAlbumFileItemBean, index: Int)
}
