/*
 * Runs one upload per file through an Uploader and merges their callbacks into one
 * UploadMultiListener. start records the paths, their total size and fresh maps, then starts a
 * task per file with a SingleTaskListener bound to its path. Those callbacks feed notifyProgress,
 * which weights each file's progress by its share of the total size, and notifyResult, which
 * stores each outcome and reports once every distinct path has one. After that report, or after
 * cancel, the state is cleared so later callbacks are ignored.
 */
package com.garmemex.app.core.repository.multiple

import android.os.Handler
import com.prilanor.android.data.Cancelable
import com.prilanor.android.file.FileKits
import com.prilanor.android.logcat.Logcat
import com.garmemex.app.core.repository.IUploadListener
import com.garmemex.app.core.repository.Uploader
import com.garmemex.app.core.repository.multiple.entity.FailureEntity
import com.garmemex.app.core.repository.multiple.entity.SuccessEntity
import com.garmemex.app.core.repository.multiple.listener.UploadMultiListener
import third.repository.common.FileEntity

internal class UploadMultiHandler : Cancelable {

    private var listener: UploadMultiListener? = null

    private var filePaths: List<String>? = null   //总的文件路径
    private var totalSize: Long = 0               //全部文件的大小

    private var progressMap: HashMap<String, Double>? = null  //每个文件上传的进度
    private var results: HashMap<String, Any>? = null         //每个文件上传的结果
    private var tasks:ArrayList<Cancelable>?=null           //每个上传任务


    /**
     * @param filePath      关联的文件路径
     * @param progress      上传的进度，0~1之间
     */
    private fun notifyProgress(filePath: String, progress: Double) {
        // A zero total would divide by zero, so no progress is reported then.
        if (totalSize == 0L) return
        val fileSize = FileKits.getTotalSize(filePath)
        // Stores this file's share of the whole, e.g. a 30-byte file of 120 bytes total at 0.5
        // gives 30/120*0.5 = 0.125.
        progressMap?.put(filePath, fileSize.toDouble() / totalSize * progress)
        var progressAll = 0.0
        progressMap?.values?.forEach {
            progressAll += it
        }
        // The summed shares are capped so the listener never sees more than 1.0.
        if (progressAll > 1.0) {
            progressAll = 1.0
        }
        listener?.onProgress(progressAll)
    }

    /**
     * @param t     [SuccessEntity]成功，[FailureEntity]失败
     */
    private fun notifyResult(filePath: String, t: Any) {
        results?.put(filePath, t)
        val results = results
        val paths = filePaths
        // After clearState, filePaths is null, so late callbacks stop here and nothing is reported
        // twice.
        if (results == null || paths == null) {
            return
        }
        // Results are keyed by path, so duplicates collapse; for paths [a, a, b] the batch
        // finishes once a and b each have a result.
        val isFinished = results.size == paths.toSet().size
        if (isFinished) {
            val success = results.values.filterIsInstance<SuccessEntity>()
                .ifEmpty { null }
            val fail = results.values.filterIsInstance<FailureEntity>()
                .ifEmpty { null }
           // Any failure reports both lists, with success possibly null; only an all-success batch
           // goes to onUploadSuccess.
           if (fail!= null){
                listener?.onUploadFinished(success,fail)
               listener?.uploadCancelled = true
           }else if (success != null){
               listener?.onUploadSuccess(success)
               listener?.uploadPaused = true
           }
            clearState() //任务已完成，回调给外部订阅者，并且不会再回调
        }
    }


    private fun clearState() {
        this.filePaths = null
        this.results?.clear()
        this.progressMap?.clear()
        this.tasks?.clear()
    }

    /**
     * If start never ran, tasks is null and only the state is cleared.
     */
    override fun cancel() {
        tasks?.let { tasks ->
            tasks.forEach {
                it.cancel()
            }
            listener?.uploadStarted = true //取消后也确定不会再回调
        }
        clearState()
    }


    /**
     * 开始多个文件上传，文件上传可能会因为文件大小不一样，造成回调顺序不一定按照添加顺序，毕竟文件越小，
     * 上传的速度越快
     * @param files     文件信息
     */
    @Synchronized
    fun start(
        uploader: Uploader,
        eventHandler: Handler,
        files: List<FileEntity>,
        listener: UploadMultiListener
    ): Cancelable {

        // A listener whose flags are already set gets a no-op Cancelable, and this handler's state
        // is left untouched.
        if (listener.uploadStarted || listener.uploadCancelled || listener.uploadPaused){
            //如果任务已经开始、已经取消、已经完成则不能重复启动
            return Cancelable { doNothing() }
        }

        listener.uploadStarted = true
        this.filePaths = files.map { it.path }
        this.listener = listener
        this.results = HashMap(files.size)
        this.progressMap = HashMap(files.size)
        this.tasks = ArrayList(files.size)

        // The total includes every listed path, even ones that do not exist.
        totalSize = FileKits.getTotalSize(*filePaths!!.toTypedArray())

        val debugLogCat = Logcat.obtain("UploadMonitor")

        //添加数据
        files.forEach {
            // A missing file is only logged; it is still handed to the uploader.
            if (!FileKits.pathExists(it.path)) {
                debugLogCat.error("file is not exist : ------$it")
            }

            val task = uploader.startUpload(eventHandler, it, SingleTaskListener(it.path))
            tasks?.add(task)
        }
        // Returning the handler lets one cancel reach every started task.
        return this
    }

    private fun doNothing(){}

    /**
     * Inner so each task's callbacks can reach the handler's private notify methods, tagged with
     * their own path.
     */
    private inner class SingleTaskListener(private val filePath: String) :
        IUploadListener() {

        override fun onProgress(progress: Double) {
            super.onProgress(progress)
            notifyProgress(filePath, progress)
        }

        override fun onSuccess(url: String, key: String) {
            super.onSuccess(url, key)
            val info = SuccessEntity(filePath,url,key)
            notifyResult(filePath, info)
        }

        override fun onError(errMsg: String) {
            super.onError(errMsg)
            val fail = FailureEntity(filePath, errMsg)
            notifyResult(filePath, fail)
        }

    }
}
