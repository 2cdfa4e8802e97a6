/*
 * Base callback for a batch upload: each hook is an empty open method, so a subclass overrides
 * only what it needs. Three internal flags, all starting false, hold started, paused and cancelled
 * state that only code in this module can read or set.
 */
package com.garmemex.app.core.repository.multiple.listener

import androidx.annotation.FloatRange

import com.garmemex.app.core.repository.multiple.entity.FailureEntity
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity

open class UploadMultiListener {
    /**
     * 记录多组是否已开始
     */
    internal var uploadStarted = false
    internal var uploadPaused = false
    internal var uploadCancelled = false

    /**
     * 批量上传回调
     * @param success 上传成功的文件列表
     * @param failure 上传失败的文件列表
     */
    open fun onUploadFinished(success: List<SuccessEntity>?, failure: List<FailureEntity>) {}

    /**
     * @param progress 上传进度（0~1）
     */
    open fun onProgress(@FloatRange(from = 0.0, to = 1.0) progress: Double) {}

    /**
     * @param success 上传成功的文件列表
     */
    open fun onUploadSuccess(success: List<SuccessEntity>) {}
}
