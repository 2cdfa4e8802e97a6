/*
 * Callbacks that report a cloud album download's start, progress, success with result paths, or
 * error code.
 */
package com.garmemex.app.module.cloudalbum.common.listener

interface OnCloudAlbumDownloadListener {
    fun onProgress(mediaType:String, current:Float, total:Float)
    fun onSuccess(mediaType:String, result:List<String>)
    fun onStart2()
    fun onError(mediaType:String, code:Int)
}
