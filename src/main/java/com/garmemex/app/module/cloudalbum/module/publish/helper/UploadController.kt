/*
 * Cancels a whole upload: cancel() sets its own flag, flags every MediaWrap, then cancels each
 * upload task; getCancelled() reports only this controller's flag.
 */
package com.garmemex.app.module.cloudalbum.module.publish.helper

import com.prilanor.android.data.Cancelable

class UploadController(
    private val medias: List<MediaWrap>,
    private val uploadTasks: List<Cancelable?>?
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
        // 取消上传任务
        medias.forEach { msg ->
            msg.cancel()
        }
        // A null or empty task list is skipped, and null entries in the list are skipped by the
        // safe call.
        if (!uploadTasks.isNullOrEmpty()) {
            uploadTasks.forEach { task ->
                task?.cancel()
            }
        }
    }
}
