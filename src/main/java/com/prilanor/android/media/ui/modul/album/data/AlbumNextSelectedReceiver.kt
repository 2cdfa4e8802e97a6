/*
 * Serializable callback that is handed the list of selected media files.
 */
package com.prilanor.android.media.ui.modul.album.data

import com.selnelio.tools.content.MediaFile
import java.io.Serializable

interface AlbumNextSelectedReceiver : Serializable {
    fun onSelectedResult(mediaFiles: MutableList<MediaFile>)
}
