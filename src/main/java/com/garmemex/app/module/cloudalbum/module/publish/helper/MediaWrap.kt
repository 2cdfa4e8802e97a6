/*
 * Pairs a CloudAlbumMediaEntity with a cancel flag that starts false, is set by cancel(), is read
 * by getCancelled() and is never reset.
 */
package com.garmemex.app.module.cloudalbum.module.publish.helper

import com.prilanor.android.data.Cancelable
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity

class MediaWrap(/**
 * 关联相册文件
 */
    val media: CloudAlbumMediaEntity
) : Cancelable {

    /**
     * 是否取消
     */
    private var cancelled = false

    fun getCancelled(): Boolean {
        return cancelled
    }

    override fun cancel() {
        cancelled = true
    }
}
