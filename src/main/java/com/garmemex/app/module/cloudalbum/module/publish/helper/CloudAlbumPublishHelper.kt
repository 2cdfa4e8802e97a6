/*
 * Prepares cloud album media and sends it as a feed: local images or videos are compressed within
 * size limits, uploaded to get storage keys, and the keys plus the entity's settings are posted as
 * a new feed or as an update. Control moves through callback lambdas: compressMedias starts one
 * job per distinct uri and, once every job has reported, startPublishUpload hands the same wraps
 * to uploadMedias, which starts one upload per image or two per video (cover and file) and copies
 * the returned keys onto every entity. Each of these fan-outs keeps a success counter and an
 * isCancelable flag in captured local variables, so after a failure, an oversize result or a
 * cancel, later callbacks are dropped. Items whose isValid() is true skip both compression and
 * upload. publishAlbumMedias is a separate step that turns the finished entities into a JSON body.
 */
package com.garmemex.app.module.cloudalbum.module.publish.helper

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.text.TextUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.prilanor.android.data.Cancelable
import com.prilanor.android.data.ValueCallback2
import com.prilanor.android.httpcommon.HttpClientBase
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.media.bitmap.compress.CompressFile
import com.prilanor.android.media.bitmap.compress.ImageCompressKits
import com.prilanor.android.media.bitmap.compress.ImageCompressListener
import com.prilanor.android.mediakits.compress.VideoCompressorMaker
import com.prilanor.android.mediakits.entity.MediaSlice
import com.prilanor.android.mediakits.maker.MediaMakerCallback
import com.selnelio.tools.media.BitmapUtil
import com.prilanor.android.mediakits.MediaCoreKits
import com.selnelio.tools.FileUtils
import com.garmemex.app.basic.utils.LocalPathUtils
import com.garmemex.app.core.http.CloudAlbumHttpClient
import com.garmemex.app.core.repository.IUploadListener
import com.garmemex.app.core.repository.Uploader
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumMediaEntity
import com.garmemex.app.module.cloudalbum.module.publish.entity.CloudAlbumPublishEntity
import third.repository.common.FileEntity
import java.io.File

/**
 * 云相册发布/更新
 */

/**
 * 先压缩再上传资源
 *
 * @param type 资源类型：0为图片，1为视频
 */
fun startPublishUpload(context: Context,
                       handler: Handler?,
                       type: Int,
                       entity: CloudAlbumPublishEntity,
                       medias: List<CloudAlbumMediaEntity>,
                       flag: String,
                       listener: OnUploadListener?): UploadController {

    // Each entity is wrapped once, and the same wraps go to compression, upload and the returned
    // controller, so per-item state such as getCancelled() is read from one object throughout.
    val mediaWraps: List<MediaWrap> = medias.map { MediaWrap(it) }
    var uploadTasks: ArrayList<Cancelable?>? = null
    // Upload is started only from inside the compression success callback; a compression failure
    // or cancel goes to the listener without any upload being started.
    compressMedias(context,
            type,
            mediaWraps,
            { compressedMedias ->
                listener?.onUploadFailed(type, compressedMedias)
                uploadTasks = uploadMedias(context, handler, type, mediaWraps, { mediaRes ->
                    listener?.onUploadSuccess(type, flag, entity, mediaRes)
                }, { errorType ->
                    listener?.onUploadProgress(type, flag, errorType)
                }, { listener?.onCancel() })
            },
            { listener?.onUploadProgress(type, flag, it) },
            { listener?.onCancel() })
    return UploadController(mediaWraps, uploadTasks)
}

/**
 * Reads only the first entity of the list, so any later videos are not sent.
 */
private fun buildVideoParams(medias: List<CloudAlbumMediaEntity>): JSONObject {
    val obj = JSONObject()
    obj["videoKey"] = medias[0].videoKey
    obj["coverKey"] = medias[0].coverKey
    obj["format"] = medias[0].format
    // 如果为90°或270°，交换宽高
    if (medias[0].rotation % 180 == 90) {
        // Rotation 270 gives 270 % 180 = 90, so a stored 1920x1080 video is sent as width 1080 and
        // height 1920; rotation 0 or 180 keeps the stored order.
        obj["width"] = medias[0].height
        obj["height"] = medias[0].width
    } else {
        obj["width"] = medias[0].width
        obj["height"] = medias[0].height
    }
    return obj
}

/**
 * Throws IllegalArgumentException for non-video media, so callers must check the type first; on
 * success it reports only a cover key through successAction.
 */
private fun uploadVideoCover(context: Context,
                             handler: Handler?,
                             target: MediaWrap,
                             successAction: (imageKey: String?, coverKey: String?, videoKey: String?) -> Unit,
                             failAction: (errorType: Int) -> Unit,
                             cancelAction: () -> Unit): Cancelable {
    if (!target.media.isVideo()) throw IllegalArgumentException("不是视频资源")
    // With no cover path, or a path whose file is gone, a frame is taken from the video and its
    // path is written back onto the entity before upload.
    if (TextUtils.isEmpty(target.media.coverUrl) || !FileUtils.exists(target.media.coverUrl)) {
        target.media.coverUrl = saveCoverFrame(context, target.media)
    }
    return Uploader.getInstance(context).startUpload(handler, FileEntity.create(target.media.coverUrl, "image"), object : IUploadListener() {
        override fun onSuccess(url: String?, key: String?) {
            super.onSuccess(url, key)
            // A result that arrives after the wrap was cancelled is turned into a cancel instead
            // of being reported as a success.
            if (target.getCancelled()) {
                cancelAction()
                return
            }
            // A success with a null or empty key is reported as failure code 2, the same code used
            // for an upload error.
            if (key == null || key.isEmpty()) {
                failAction(2)
            } else {
                // Only the cover key slot is filled, so uploadMedias, which copies only non-empty
                // keys, keeps the video key set by the paired upload.
                successAction(null, key, null)
            }
        }

        override fun onCancel() {
            super.onCancel()
            cancelAction()
        }

        override fun onError(message: String?) {
            super.onError(message)
            if (target.getCancelled()) {
                cancelAction()
            } else {
                failAction(2)
            }
        }
    })
}

/**
 * Uploads the compressed file, not the original uri, so compression must have set compressUri;
 * returns null when nothing is started.
 */
private fun uploadImage(context: Context, handler: Handler?, target: MediaWrap, successAction: (imageKey: String?, coverKey: String?, videoKey: String?) -> Unit,
                        failAction: (errorType: Int) -> Unit, cancelAction: () -> Unit): Cancelable? {
    if (!target.media.isImage()) throw IllegalArgumentException("不是图片资源")
    val path = target.media.compressUri
    // If the compressed path is empty or the file is missing, code 4 is reported at once and no
    // task is returned.
    if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
        return Uploader.getInstance(context).startUpload(handler, FileEntity.create(path, "image"), object : IUploadListener() {
            override fun onSuccess(url: String?, key: String?) {
                super.onSuccess(url, key)
                if (target.getCancelled()) {
                    cancelAction()
                    return
                }
                if (key == null || key.isEmpty()) {
                    failAction(2)
                } else {
                    successAction(key, null, null)
                }
            }

            override fun onCancel() {
                super.onCancel()
                cancelAction()
            }

            override fun onError(message: String?) {
                super.onError(message)
                if (target.getCancelled()) {
                    cancelAction()
                } else {
                    failAction(2)
                }
            }
        })
    } else {
        failAction(4)
        return null
    }
}

/**
 * Works like uploadImage but sends the file as "video" and reports the key in the videoKey slot.
 */
private fun uploadVideo(context: Context, handler: Handler?, target: MediaWrap, successAction: (imageKey: String?, coverKey: String?, videoKey: String?) -> Unit,
                        failAction: (errorType: Int) -> Unit, cancelAction: () -> Unit): Cancelable? {
    if (!target.media.isVideo()) throw IllegalArgumentException("不是视频资源")
    val path = target.media.compressUri
    if (!TextUtils.isEmpty(path) && FileUtils.exists(path)) {
        return Uploader.getInstance(context).startUpload(handler, FileEntity.create(path, "video"), object : IUploadListener() {
            override fun onSuccess(url: String?, key: String?) {
                super.onSuccess(url, key)
                if (target.getCancelled()) {
                    cancelAction()
                    return
                }
                if (key == null || key.isEmpty()) {
                    failAction(2)
                } else {
                    successAction(null, null, key)
                }
            }

            override fun onCancel() {
                super.onCancel()
                cancelAction()
            }

            override fun onError(message: String?) {
                super.onError(message)
                if (target.getCancelled()) {
                    cancelAction()
                } else {
                    failAction(2)
                }
            }
        })
    } else {
        failAction(4)
        return null
    }
}

/**
 * 生成视频封面以发布
 *
 * @param context 上下文
 * @param mediaFile 目标媒体
 */
fun saveCoverFrame(context: Context, mediaFile: CloudAlbumMediaEntity): String {
    // Any exception while extracting or saving the frame yields an empty string instead of a path.
    return try {
        // The file name is the current time in milliseconds, so two calls in the same millisecond
        // would share a path.
        val coverPath = LocalPathUtils.imageDir + File.separator + System.currentTimeMillis() + ".jpg"
        // The thumbnail size is the shorter of the entity's width and height.
        val bitmap = MediaCoreKits.extractThumbnail(mediaFile.uri, 5L, Math.min(mediaFile.width, mediaFile.height))
        BitmapUtil.saveBitmap(coverPath, bitmap, Bitmap.CompressFormat.JPEG)
        coverPath
    } catch (e: Exception) {
        ""
    }
}

/**
 * Builds the request body from the finished entities and routes it: "FLAG_PUBLISH" and
 * "FLAG_REPUBLISH" create a feed, any other flag updates the feed with entity.id; the result
 * arrives through callback.
 */
fun publishAlbumMedias(context: Context,
                       handler: Handler?,
                       medias: List<CloudAlbumMediaEntity>,
                       entity: CloudAlbumPublishEntity,
                       flag: String,
                       callback: ValueCallback2<Boolean, String>?) {
    val obj = JSONObject()
    // With an empty list the body carries neither a "video" nor a "multiImages" field, only the
    // entity settings.
    if (medias.isNotEmpty()) {
        val videos = java.util.ArrayList<CloudAlbumMediaEntity>()
        for (item in medias) {
            // 类型2为视频
            if (item.type == 2) {
                videos.add(item)
            }
        }
        // A single type 2 item is enough to send the body as a video; image items in the same list
        // are then left out.
        if (videos.isNotEmpty()) {
            obj["video"] = buildVideoParams(videos)
        } else {
            obj["multiImages"] = buildImageParams(medias)
        }
    }
    obj["fromAlbumFeedId"] = entity.id
    obj["permission"] = entity.permission
    obj["setWatermark"] = entity.isSetWatermark
    obj["content"] = entity.content
    if (flag == "FLAG_PUBLISH" || flag == "FLAG_REPUBLISH") {
        submitPublish(context, handler, obj, flag, callback)
    } else {
        submitUpdate(context, handler, entity.id, obj, flag, callback)
    }
}

/**
 * Produces one object per entity in list order; the index i always matches the current item.
 */
private fun buildImageParams(list: List<CloudAlbumMediaEntity>): JSONArray {
    val array = JSONArray()
    var i = 0
    for (item in list) {
        val obj = JSONObject()
        obj["imageKey"] = list[i].imageKey
        obj["format"] = item.format
        obj["width"] = item.width
        obj["height"] = item.height
        array.add(obj)
        i++
    }
    return array
}

/**
 * Sends a new feed; callback gets (true, flag) on success and (false, "") on error.
 */
private fun submitPublish(context: Context,
                          handler: Handler?,
                          obj: JSONObject,
                          flag: String,
                          callback: ValueCallback2<Boolean, String>?) {
    val cloudAlbumPublishHttpClient = CloudAlbumHttpClient(context, handler)
    cloudAlbumPublishHttpClient
            .publishFeed(obj, object : HttpClientBase.VoidCallback() {
                // The callback runs before the base error handling, and the base result decides
                // whether the error counts as handled.
                override fun onError(error: ClientError?): Boolean {
                    callback?.onValued(false, "")
                    return super.onError(error)
                }

                override fun onSuccess() {
                    callback?.onValued(true, flag)
                }

            })
}

/**
 * Same as submitPublish but updates the feed named by fromAlbumFeedId.
 */
private fun submitUpdate(context: Context,
                         handler: Handler?,
                         fromAlbumFeedId: String,
                         obj: JSONObject,
                         flag: String,
                         callback: ValueCallback2<Boolean, String>?) {
    val cloudAlbumPublishHttpClient = CloudAlbumHttpClient(context, handler)
    cloudAlbumPublishHttpClient
            .updateFeed(fromAlbumFeedId, obj, object : HttpClientBase.VoidCallback() {
                override fun onError(error: ClientError?): Boolean {
                    callback?.onValued(false, "")
                    return super.onError(error)
                }

                override fun onSuccess() {
                    callback?.onValued(true, flag)
                }

            })
}

/**
 * Reports the result through compressAction with a fixed limit of 5 * 1024 * 1024 = 5,242,880
 * bytes; an already compressed item is reported at once without new work.
 */
private fun compressImage(context: Context,
                          media: MediaWrap,
                          compressAction: (target: MediaWrap, compressUri: String, size: Int) -> Unit,
                          cancelAction: () -> Unit) {
    val path = media.media.uri
    if (media.media.isCompressed()) {
        // Called synchronously here, so compressMedias can count this item before the next job
        // starts.
        compressAction(media, media.media.compressUri, 5 * 1024 * 1024)
    } else {
        ImageCompressKits.compressToDir(context,
                path,
                LocalPathUtils.compressDir,
                100,
                object : ImageCompressListener() {
                    override fun onSuccess(file: CompressFile?) {
                        // A cancelled wrap turns a late result into a cancel, so the output is not
                        // recorded.
                        if (media.getCancelled()) {
                            cancelAction()
                            return
                        }
                        // A null result file becomes an empty path, which compressMedias reports
                        // as failure code 0.
                        compressAction(media, file?.path ?: "", 5 * 1024 * 1024)
                    }

                    override fun onError(e: Throwable?) {
                        if (media.getCancelled()) {
                            cancelAction()
                            return
                        }
                        compressAction(media, "", 5 * 1024 * 1024)
                    }
                })
    }
}

/**
 * Reads the duration from the file first, because both the size limit and the compressSlice
 * argument depend on it.
 */
private fun compressVideo(context: Context,
                          media: MediaWrap,
                          compressAction: (target: MediaWrap, compressUri: String, size: Int) -> Unit,
                          cancelAction: () -> Unit) {
    val path = media.media.uri
    val mediaSlice = MediaSlice(System.currentTimeMillis().toString(), path, 0, false, false)
    // metaData is read for the duration right after setMetaData(null) reads it from the file.
    mediaSlice.setMetaData(null)
    // 按时长（分钟，向上取整）计算大小上限，每分钟10MB
    val minutes = Math.ceil(Math.floor(mediaSlice.metaData.durationMs.toDouble() / 1000) / 60).toInt()
    // Example: 125,000 ms gives floor(125.0) = 125 s, 125 / 60 = 2.08, ceil = 3 minutes, so 30 MB
    // and a limit of 31,457,280 bytes.
    val sizeMb = minutes * 10
    val maxSize = sizeMb * 1024 * 1024
    if (media.media.isCompressed()) {
        compressAction(media, media.media.compressUri, maxSize)
    } else {
        val tempPath = LocalPathUtils.videoDir + File.separator + System.currentTimeMillis() + ".mp4"
        val maker = VideoCompressorMaker(context, null)
        maker.setKeepSourceInfo(true)
        // For clips of 5 minutes or more the fixed value 4 is passed instead of sizeMb.
        maker.compressSlice(tempPath, mediaSlice, if (minutes >= 5) 4 else sizeMb, object : MediaMakerCallback {
            override fun onStatus(state: Int, progress: Float, output: String?) {
                // Only state 4 leads to a result; every other state is ignored.
                if (state == 4) {
                    if (media.getCancelled()) {
                        cancelAction()
                        return
                    }
                    compressAction(media, output ?: "", maxSize)
                }
            }

            override fun onError(throwable: Throwable?) {
                if (media.getCancelled()) {
                    cancelAction()
                    return
                }
                compressAction(media, "", maxSize)
            }
        })
    }
}

/**
 * Validates every item, compresses those that need it, and calls succeedAction once with all
 * entities after every distinct uri has a compressed file within its limit.
 */
fun compressMedias(context: Context,
                   type: Int,
                   medias: List<MediaWrap>,
                   succeedAction: (medias: List<CloudAlbumMediaEntity>) -> Unit,
                   failAction: (errorType: Int) -> Unit,
                   cancelAction: () -> Unit) {
    // 检查本地文件
    for (media in medias) {
        // Checks stop at the first bad item, which ends the whole call: code 4 when the entity is
        // not valid and its uri is not available, code 3 when the media type does not match type.
        if (!media.media.isValid() && !media.media.isUriAvailable()) {
            failAction(4)
            return
        } else if (type == 0 && !media.media.isImage()) {
            failAction(3)
            return
        } else if (type == 1 && !media.media.isVideo()) {
            failAction(3)
            return
        }
    }
    // 获取需要转码的资源
    val compressMap = HashMap<String, MediaWrap>()
    // Only items whose isValid() is false are compressed; valid ones pass through unchanged.
    val needCompressList = ArrayList<MediaWrap>().apply {
        medias.forEach { media ->
            if (!media.media.isValid()) {
                add(media)
            }
        }
    }
    for (media in needCompressList) {
        // Keyed by uri, so two entries with the same uri are compressed once and share the output.
        compressMap[media.media.uri] = media
    }
    if (compressMap.isEmpty()) {
        // Nothing to compress, so success is reported synchronously.
        succeedAction(medias.map { it.media })
    } else {
        var compressSuccessCount = 0
        // Shared by all callbacks of this call; once set, every later result or cancel is ignored.
        var isCancelable = false
        for ((_, value) in compressMap) {
            val compressSuccessAction = { target: MediaWrap, output: String, size: Int ->
                if (!isCancelable) {
                    if (!TextUtils.isEmpty(output) && FileUtils.exists(output)) {
                        // The path is recorded even when the size check below then fails.
                        value.media.compressUri = output
                        // A file larger than the limit reports code 1 and stops further handling.
                        if (FileUtils.length(output) > size) {
                            failAction(1)
                            isCancelable = true
                        } else {
                            compressSuccessCount++
                            if (compressSuccessCount == compressMap.size) {
                                // Gives every not-yet-compressed entity the output of its uri,
                                // which covers duplicates that were not in the map.
                                for (media in medias) {
                                    if (!media.media.isCompressed()) {
                                        val targetUri = compressMap[media.media.uri]?.media?.compressUri
                                        media.media.compressUri = targetUri
                                    }
                                }
                                succeedAction(medias.map { it.media })
                            } else if (compressSuccessCount > compressMap.size) {
                                // Callbacks beyond the expected count report code 0 without
                                // setting the flag.
                                failAction(0)
                            }
                        }
                    } else {
                        // An empty or missing output reports code 0 and stops further handling.
                        failAction(0)
                        isCancelable = true
                    }
                }
            }
            // Only the first cancel is passed on; it also blocks later results.
            val compressCancelAction = {
                if (!isCancelable) {
                    cancelAction()
                    isCancelable = true
                }
            }
            // Any type other than 0 or 1 starts no job, so neither success nor failure is
            // reported.
            if (type == 0) {
                compressImage(context, value, compressSuccessAction, compressCancelAction)
            } else if (type == 1) {
                compressVideo(context, value, compressSuccessAction, compressCancelAction)
            }
        }
    }
}

/**
 * Validates, uploads every item whose isValid() is false, and returns the started tasks so they
 * can be cancelled; returns null when validation fails or nothing needs uploading.
 */
fun uploadMedias(context: Context,
                 handler: Handler?,
                 type: Int,
                 medias: List<MediaWrap>,
                 successAction: (medias: List<CloudAlbumMediaEntity>) -> Unit,
                 failAction: (errorType: Int) -> Unit,
                 cancelAction: () -> Unit): ArrayList<Cancelable?>? {
    // 检查本地文件
    for (media in medias) {
        // Same checks and codes as compressMedias; a failing item ends the call and returns null.
        if (!media.media.isValid() && !media.media.isUriAvailable()) {
            failAction(4)
            return null
        } else if (type == 0 && !media.media.isImage()) {
            failAction(3)
            return null
        } else if (type == 1 && !media.media.isVideo()) {
            failAction(3)
            return null
        }
    }

    // 获取需要上传的资源
    val uploadMap = HashMap<String, MediaWrap>()
    val needUploadList = ArrayList<MediaWrap>().apply {
        medias.forEach { media ->
            if (!media.media.isValid()) {
                add(media)
            }
        }
    }
    for (media in needUploadList) {
        // Keyed by uri, so duplicate entries are uploaded once.
        uploadMap[media.media.uri] = media
    }
    if (uploadMap.isEmpty()) {
        // Reported synchronously; the function then falls through and returns null.
        successAction(medias.map { it.media })
    }
    else {
        // 进行上传
        val uploadTaskList = ArrayList<Cancelable?>()
        var uploadSuccessCount = 0
        // Shared by all callbacks of this call; the first failure or cancel sets it and later
        // callbacks are ignored.
        var isCancelable = false
        for ((_, value) in uploadMap) {
            val uploadSuccessAction = { imageKey: String?, coverKey: String?, videoKey: String? ->
                if (!isCancelable) {
                    // Only non-empty keys overwrite, so the cover and video callbacks of one item
                    // can arrive in any order.
                    if (!imageKey.isNullOrEmpty()) {
                        value.media.imageKey = imageKey
                    }
                    if (!coverKey.isNullOrEmpty()) {
                        value.media.coverKey = coverKey
                    }
                    if (!videoKey.isNullOrEmpty()) {
                        value.media.videoKey = videoKey
                    }
                    uploadSuccessCount++
                    // 视频需上传封面和视频两个文件
                    val targetSize = if (type == 1) uploadMap.size * 2 else uploadMap.size
                    // Example: 3 distinct videos need 3 * 2 = 6 successes (cover and file each),
                    // while 3 images need 3.
                    if (uploadSuccessCount == targetSize) {
                        // Copies the keys from the uploaded map entry to every entity with the
                        // same uri, including duplicates.
                        for (media in medias) {
                            if (!media.media.isValid()) {
                                val i = uploadMap[media.media.uri]?.media?.imageKey
                                val c = uploadMap[media.media.uri]?.media?.coverKey
                                val v = uploadMap[media.media.uri]?.media?.videoKey
                                if (!i.isNullOrEmpty()) {
                                    media.media.imageKey = i
                                }
                                if (!c.isNullOrEmpty()) {
                                    media.media.coverKey = c
                                }
                                if (!v.isNullOrEmpty()) {
                                    media.media.videoKey = v
                                }
                            }
                        }
                        successAction(medias.map { it.media })
                    } else if (uploadSuccessCount > targetSize) {
                        failAction(2)
                    }
                }
            }
            // Reports the error once, then cancels every task already in the list.
            val uploadFailAction = { errorType: Int ->
                if (!isCancelable) {
                    failAction(errorType)
                    // Tasks added after this point are not cancelled here, because the list is
                    // only read at failure time.
                    if (uploadTaskList.isNotEmpty()) {
                        for (task in uploadTaskList) {
                            task?.cancel()
                        }
                    }
                    isCancelable = true
                }
            }
            val uploadCancelAction = {
                if (!isCancelable) {
                    cancelAction()
                    isCancelable = true
                }
            }
            if (type == 0) {
                val task = uploadImage(context, handler, value, uploadSuccessAction, uploadFailAction, uploadCancelAction)
                // A null task is stored when uploadImage fails before starting.
                uploadTaskList.add(task)
            } else if (type == 1) {
                // Cover and video uploads start together without waiting for each other; both
                // report to the same counter.
                val taskImage = uploadVideoCover(context, handler, value, uploadSuccessAction, uploadFailAction, uploadCancelAction)
                val taskVideo = uploadVideo(context, handler, value, uploadSuccessAction, uploadFailAction, uploadCancelAction)
                uploadTaskList.add(taskImage)
                uploadTaskList.add(taskVideo)
            }
        }
        // 返回上传任务，以便终止时取消
        return uploadTaskList
    }
    // Reached only when there was nothing to upload.
    return null
}
