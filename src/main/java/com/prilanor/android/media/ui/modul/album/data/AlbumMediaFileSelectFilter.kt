/*
 * Serializable base for a per-file selection check: subclasses implement onSelect and may call the
 * allow or disallow helper, which runs the yes or no runnable if one is set and returns this.
 */
package com.prilanor.android.media.ui.modul.album.data

import com.selnelio.tools.content.MediaFile
import com.selnelio.tools.data.SerializableRunnable
import java.io.Serializable

abstract class AlbumMediaFileSelectFilter : Serializable {

    internal var yes : SerializableRunnable? = null
    internal var no : SerializableRunnable? = null

    abstract fun onSelect(mediaFile: MediaFile):Boolean

    protected open fun doOnAllowSelect() : AlbumMediaFileSelectFilter {
        if (yes != null) yes!!.run()
        return this
    }

    protected open fun doOnDisAllowSelect() : AlbumMediaFileSelectFilter {
        if (no != null) no!!.run()
        return this
    }

}
