/*
 * Collects local files as entities tagged "effects" and uploads them in one batch through the
 * fragment's media callback, suspending until a result arrives. Files are added with addFile
 * before calling uploadImportLocalFiles, and clearFiles resets the list for reuse. The result is
 * the callback's map, or null if there is no callback, the result is empty, or an error occurs.
 * cancelUpload acts on the handle stored by the latest upload.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import com.prilanor.android.data.Cancelable
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.common.dispatch.MediaDataCallback
import com.prilanor.android.module.common.helper.ToastHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import third.repository.common.FileEntity

/**
 * 云端渲染模板的素材文件上传器，把本地素材文件上传
 */
internal class CloudRenderFileUploader {

    private val logger = Logcat.forInstance(this)

    /**
     * Handle for the most recent upload. Each upload replaces it, and cancelUpload clears it.
     */
    private var cancelable: Cancelable? = null

    /**
     * Builds up across addFile calls until clearFiles, and the whole list is sent in a single
     * upload.
     */
    private val entities = mutableListOf<FileEntity>()

    fun addFile(filePath: String, fileType: String) {
        val fileEntity = FileEntity.createWithTag(filePath, fileType, "effects")
        entities.add(fileEntity)
    }

    fun isEmpty() = entities.isEmpty()

    fun clearFiles() = entities.clear()

    suspend fun uploadImportLocalFiles(fragment: MediaFragment): Map<String, String>? {
        return suspendCancellableCoroutine {
            // Without a media callback, no upload starts and the call resumes with null at once.
            if (fragment.mediaCallback == null) {
                it.resume(null)
                return@suspendCancellableCoroutine
            }
            cancelable = fragment.mediaCallback?.uploadFiles(entities, object : MediaDataCallback.UploadMultiCallback {
                override fun onUploaded(maps: MutableMap<String, String>?) {
                    // A null or empty map is reported as null, the same as a failure.
                    if (maps.isNullOrEmpty()) {
                        it.resume(null)
                    } else {
                        logger.debug("上传素材完成")
                        it.resume(maps)
                    }
                }

                override fun onError(errorMsg: String) {
                    // Errors show a toast and resume with null, so callers get the same value as
                    // for an empty result.
                    ToastHelper.showAppToast("上传素材失败")
                    it.resume(null)
                }
            })
        }
    }

    fun cancelUpload() {
        // Does nothing when no upload has been started.
        cancelable?.cancel()
        cancelable = null
    }
}
