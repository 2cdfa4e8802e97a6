package com.garmemex.app.module.cloudalbum.module.publish.helper

import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishEntity

/**
 * 相册资源上传回调
 */
interface OnUploadListener {
    /**
     * 上传进度
     */
    fun onUploadProgress(index: Int, token: String, progress: Int)

    /**
     * 上传成功
     */
    fun onUploadSuccess(index: Int, token: String, entity: CloudAlbumPublishEntity, medias: List<CloudAlbumMediaEntity>)

    /**
     * 上传失败
     */
    fun onUploadFailed(index: Int, medias: List<CloudAlbumMediaEntity>)

    /**
     * 取消上传
     */
    fun onCancel()
}
