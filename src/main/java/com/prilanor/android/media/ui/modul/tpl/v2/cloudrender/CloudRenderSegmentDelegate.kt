/*
 * Runs a cloud effect pass over template media holders: it picks the sources that need an effect,
 * crops them off the main thread, uploads them, submits one grouped request, polls until every
 * task finishes, then downloads the outputs and writes them back into the holders. Each run is one
 * coroutine in the fragment's view lifecycle scope, and it checks the volatile submitting flag
 * after each suspending stage, so cancel() ends a run at the next check with onEmpty. holderMap
 * ties each srcId to its holder from collection through rendering to the final callback.
 * groupParams and holderSet outlive a failed run so that retrySubmit can resend or rebuild it, and
 * reset() clears all of this before and after a full run.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.prilanor.android.httpcommon.plank.response.NonClientToast
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.media.codec.LRVideoSplicer
import com.prilanor.android.media.ui.basic.BaseMediaDelegate
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.common.file.MediaPrepare
import com.prilanor.android.media.ui.common.file.WorkSpace
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.entity.ExtraDto
import com.prilanor.android.media.ui.modul.tpl.v2.data.api.SegmentEffectHttpApi
import com.prilanor.android.media.ui.modul.tpl.v2.data.api.SegmentEffectHttpApi.Companion.isRetryableTaskError
import com.prilanor.android.media.ui.modul.tpl.v2.data.dto.SingleEffectSourceInfo
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskEntity
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskGroupParams
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskParams
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskResultGroupEntity
import com.prilanor.android.module.common.core.http.ApiServiceLazy
import com.prilanor.android.module.common.coroutine.launchInScope
import com.prilanor.android.module.common.coroutine.viewLifecycleScope
import com.prilanor.android.module.common.helper.ToastHelper
import com.google.gson.Gson

import selnelio.medialib.tpl.v2.MediaManager
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder

import inject.LifecycleInjector

import java.io.File

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Delegate bound to a MediaFragment; every outcome is reported through SegmentResultCallBack,
 * which stays silent until setCallBack is called.
 */
class CloudRenderSegmentDelegate(
    fragment: MediaFragment,
    private val tplManager: MediaManager
) : BaseMediaDelegate(fragment) {

    private val httpApiLazy = ApiServiceLazy(SegmentEffectHttpApi::class.java, fragment)
    private val fileUploader = CloudRenderFileUploader()
    private val cropHelper = CloudRenderCropCompressHelper()
    /**
     * Keyed by srcId; filled by addSourceInfo, read when building params and applying results, and
     * its key set is what onSegmentsReady reports.
     */
    private val holderMap = mutableMapOf<String, TplSourceHolder<*>>()
    private val resultDownloader = EffectResultDownloader()
    private val faceDetectHandler = EffectFaceDetectResultHandler()

    /**
     * Latest launched run; pollTaskResults stops as soon as this job is no longer active.
     */
    private var job: Job? = null

    private var callBack: SegmentResultCallBack? = null

    @Volatile
    private var submitting = false

    // 一些额外的信息，后台需要携带的
    private var groupParams: SingleEffectTaskGroupParams? = null
    /**
     * Holders of the last submitSegments call, kept so retrySubmit can start over when no request
     * parameters survived.
     */
    private var holderSet: Set<TplSourceHolder<*>>? = null



    /**
     * 构建抠画面的数据
     */
    private fun collectSourceInfos(holderSet: Set<TplSourceHolder<*>>): List<SingleEffectSourceInfo> {
        // Only media holders are considered; each accepted one adds at most one info.
        val infos = mutableListOf<SingleEffectSourceInfo>()
        val output = tplManager.config.uri
        holderSet.forEach { impl ->
            if (!impl.isMedia) return@forEach
            tplManager.themeInfo.restraint.forEach {
                // This return leaves collectSourceInfos itself, not just the lambda, and it runs
                // before each add, so one restraint with effectNum other than 1 stops collection
                // with whatever was gathered so far.
                if (it.effectNum != 1) {
                    return infos
                }
            }
            addSourceInfo(impl, infos, output)
        }
        return infos
    }

    /**
     * 构建抠画面分镜数据
     */
    private fun addSourceInfo(
        impl: TplSourceHolder<*>,
        infos: MutableList<SingleEffectSourceInfo>,
        output: String?
    ) {
        val source = impl.source as TplMediaSource
        val filePath = impl.mediaEditHolder.path
        // Holders whose edited file is missing or has no path are skipped.
        if (!impl.mediaEditHolder.fileExists()) return
        if (filePath == null) return

        // Example: output "/out" and filename "a.png" give "/out/a.png"; a holder already pointing
        // there is skipped.
        val workDir = TextUtils.concat(output, File.separator, source.filename).toString()
        if (filePath.contentEquals(workDir)) return

        val effects = impl.source.effects
        if (effects.isNullOrEmpty()) return

        // The last non-empty effect type wins, e.g. types [null, "seg", "hair"] give "hair".
        var type: String? = null
        for (effect in effects) {
            if (!effect.type.isNullOrEmpty()) {
                type = effect.type
            }
        }
        if (type.isNullOrEmpty()) return
        // Registered before the video URL check, so a video with an empty resourceUrl stays in
        // holderMap (and later in onSegmentsReady) without being submitted.
        holderMap[source.srcId] = impl

        // Videos are sent by their resourceUrl, images by the edited local path.
        if (impl.isVideoSegment) {
            val fullPathUrl = impl.resourceUrl
            if (fullPathUrl.isNullOrEmpty()) return
            infos.add(
                SingleEffectSourceInfo(
                    source.srcId,
                    "video",
                    type,
                    fullPathUrl
                )
            )
        } else {
            infos.add(
                SingleEffectSourceInfo(
                    source.srcId,
                    "image",
                    type,
                    filePath
                )
            )
        }
    }

    /**
     * 构建抠图服务提交数据的参数
     */
    private fun buildGroupParams(
        infos: List<SingleEffectSourceInfo>,
        uploadFiles: Map<String, String>
    ): SingleEffectTaskGroupParams {
        val taskParamsList = mutableListOf<SingleEffectTaskParams>()
        for (info in infos) {
            // Infos whose (cropped) path has no uploaded URL are left out of the request instead
            // of failing it.
            val uploadUrl = uploadFiles[info.localFilePath] ?: continue
            // Every task gets the extra of the first effect of its own holder. A missing extra
            // throws here and ends the coroutine.
            val extra = holderMap[info.srcId]?.source?.effects?.getOrNull(0)?.extra
                ?: throw RuntimeException("extra数据为空")
            val taskParams = SingleEffectTaskParams(
                info.srcId,
                info.effectType,
                info.localFileHash,
                uploadUrl,
                extra
            )
            taskParamsList.add(taskParams)
        }
        return SingleEffectTaskGroupParams(taskParamsList)
    }

    /**
     * 提交效果任务
     */
    fun submitSegments(sourceHolderSet: Set<TplSourceHolder<*>>) {
        // Stages run in a fixed order (collect, crop, upload, request, poll, render), each guarded
        // by checkSubmitting so a cancelled run reports onEmpty and stops.
        job = fragment.viewLifecycleScope.launchInScope {
            callBack?.onStart()
            // reset() clears state left by an earlier run; it also sets submitting to false, which
            // is why the flag is raised only after it.
            reset()
            // 开始检测
            submitting = true

            this@CloudRenderSegmentDelegate.holderSet = sourceHolderSet

            // 收集资源数据
            val infos = collectSourceInfos(sourceHolderSet)
            if (!checkSubmitting()) {
                return@launchInScope
            }
            if (infos.isNullOrEmpty()) {
                callBack?.onEmpty()
                return@launchInScope
            }

            // 裁剪指定资源
            val cropInfoMap = withContext(Dispatchers.Default) {
                cropHelper.cropEffectSources(tplManager.config.sourceManager, infos)
            }
            if (!checkSubmitting()) {
                return@launchInScope
            }
            if (cropInfoMap == null || cropInfoMap.size == 0) {
                callBack?.onEmpty()
                return@launchInScope
            }


            // Rewrites each info to its cropped file and queues that file with the uploader, which
            // uploadImportLocalFiles then sends.
            applyUploadUrls(
                infos, cropInfoMap
            )

            // 分镜视频和封面上传，返回 localPath - networkPath的map
            val uploadFiles = fileUploader.uploadImportLocalFiles(fragment)
            // A null or empty upload result is reported as an error with no message.
            if (uploadFiles == null || uploadFiles.isEmpty()) {
                notifyFailure(null)
                return@launchInScope
            }
            if (!checkSubmitting()) {
                return@launchInScope
            }

            val paramGroup = buildGroupParams(infos, uploadFiles)
            // Kept so retrySubmit can resend the same request without cropping or uploading again.
            this@CloudRenderSegmentDelegate.groupParams = paramGroup
            val httpApi = getHttpApi()
            val taskEntity = httpApi.requestEffect(paramGroup)


            if (!checkSubmitting()) {
                return@launchInScope
            }
            // A null poll result, or one with no task results, goes to onError with the poll's
            // message or null; the submitting check before it makes a cancelled run report onEmpty
            // instead.
            val entityGroup = pollTaskResults(taskEntity)
            if (entityGroup?.result == null) {
                if(!checkSubmitting()) {
                    return@launchInScope
                }
                callBack?.onError(entityGroup?.errorMsg)
                return@launchInScope
            }
            if (!checkSubmitting()) {
                return@launchInScope
            }

            renderEffectResults(entityGroup, groupParams!!)

            // 后期，清理资源
            reset()
        }
    }

    /**
     * Besides answering whether the run may go on, reports onEmpty when it may not.
     */
    private fun checkSubmitting(): Boolean {
        if(!submitting) {
            callBack?.onEmpty()
            return false
        }
        return true
    }

    /**
     * Failure paths in submitSegments skip reset(), so groupParams, holderSet and holderMap are
     * still there for a retry. Without groupParams the whole pipeline reruns from holderSet; with
     * them only the request, polling and rendering are repeated.
     */
    fun retrySubmit() {
        if(groupParams == null) {
            val holderSet = this.holderSet
            if(holderSet == null) {
                callBack?.onEmpty()
                return
            }
            submitSegments(holderSet)
            return
        }

        // No reset() here, since renderEffectResults needs the holderMap left by the failed run.
        val job = fragment.viewLifecycleScope.launchInScope {
            callBack?.onStart()
            submitting = true
            val httpApi = getHttpApi()
            val taskEntity = httpApi.requestEffect(groupParams!!)

            if (!checkSubmitting()) {
                return@launchInScope
            }
            val entityGroup = pollTaskResults(taskEntity)
            if (entityGroup?.result == null) {
                if(!checkSubmitting()) {
                    return@launchInScope
                }
                callBack?.onError(entityGroup?.errorMsg)
                return@launchInScope
            }
            if (!checkSubmitting()) {
                return@launchInScope
            }

            renderEffectResults(entityGroup, groupParams!!)

            // 后期，清理资源
            reset()
        }
        this@CloudRenderSegmentDelegate.job = job
    }

    fun setCallBack(callBack: SegmentResultCallBack) {
        this.callBack = callBack
    }

    /**
     * 取消任务
     */
    fun cancel() {
        // The job is cancelled first, then the flag drops, uploads stop and shared state is
        // cleared.
        if(job?.isActive == true) {
            job?.cancel()
        }
        submitting = false
        fileUploader.cancelUpload()
        reset()
    }

    private fun getHttpApi(): SegmentEffectHttpApi {
        return httpApiLazy.value
    }

    /**
     * 取消资源上传
     */
    override fun onDestroyed() {
        super.onDestroyed()
        fileUploader.cancelUpload()
    }

    private fun applyUploadUrls(
        infos: List<SingleEffectSourceInfo>,
        cropInfoMap: Map<String, String>
    ) {
        if (infos.isNullOrEmpty()) {
            return
        }
        for (info in infos) {
            // Example: srcId "s1" and path "/a.png" look up "s1_/a.png"; with no entry the info
            // keeps its old path and no file is queued for it.
            val key = "${info.srcId}_${info.localFilePath}"
            val upLoadUrl = cropInfoMap[key] ?: continue
            info.localFilePath = upLoadUrl
            fileUploader.addFile(upLoadUrl, info.fileType)
        }
    }

    /**
     * 重置资源回收
     */
    private fun reset() {
        holderMap.clear()
        fileUploader.clearFiles()
        submitting = false
        groupParams = null
        holderSet = null
    }


    /**
     * Polls until every submitted task is complete, giving up after 60 seconds counted from the
     * first poll or once the job stops. A retryable ClientError becomes an entity carrying only
     * its message, so the caller shows it through onError; any other failure, or a failed task,
     * returns null. Example: 3 ids with 2 complete wait entityGroup.delay and poll again.
     */
    private suspend fun pollTaskResults(taskEntity: SingleEffectTaskEntity?): SingleEffectTaskResultGroupEntity? {
        val ids = taskEntity?.taskIds
        if (ids.isNullOrEmpty()) {
            return null
        }
        var beginTime = System.currentTimeMillis()
        while (true) {
            if (job?.isActive == false) {
                return null
            }
            if (System.currentTimeMillis() - beginTime >= 60 * 1000) {
                return null
            }
            val queryResult = runCatching {
                // Queries run under the NonClientToast context element.
                withContext(NonClientToast) { getHttpApi().requestEffectResults(ids) }
            }
            val error = queryResult.exceptionOrNull()
            if (error != null) {
                return if (error is ClientError && error.isRetryableTaskError) {
                    SingleEffectTaskResultGroupEntity.ofErrorMsg(error.prettyMsg)
                } else {
                    null
                }
            }
            val entityGroup = queryResult.getOrNull() ?: return null

            val finishCount = try {
                // A failed task throws from countCompletedTasks and ends polling with null.
                countCompletedTasks(entityGroup)
            } catch (e: RuntimeException) {
                return null
            }
            if (finishCount >= ids.size) {
                return entityGroup
            }
            delay(entityGroup.delay)

        }
    }

    /**
     * Counts completed results, but throws as soon as any result is marked failed; an empty or
     * null list counts as 0.
     */
    private fun countCompletedTasks(taskEntity: SingleEffectTaskResultGroupEntity): Int {
        if (taskEntity.result.isNullOrEmpty()) {
            return 0
        }
        var finishCount = 0
        taskEntity.result?.forEach { result ->
            if (result.isFailed) {
                throw RuntimeException("single effect task failed")
            }
            if (result.isComplete) {
                finishCount++
            }
        }
        return finishCount
    }


    /**
     * 下载并处理任务结果
     */
    private suspend fun renderEffectResults(result: SingleEffectTaskResultGroupEntity,
                                            paramGroup: SingleEffectTaskGroupParams) {
        // Results without srcId, url or a matching request entry are skipped. A download or splice
        // failure reports onError and returns, so results after it are dropped and onSegmentsReady
        // is not called.
        if (result.result == null) return
        val dir = MediaPrepare.getWorkDir(WorkSpace.EFFECT_RESULT)
        val sep = File.separator
        for (taskResult in result.result!!) {
            val srcId = taskResult.srcId
            if (srcId.isNullOrEmpty()) {
                continue
            }
            val url = taskResult.url
            if (url.isNullOrEmpty()) {
                continue
            }
            val params = paramGroup.effectInfos.find { it.srcId == srcId }
            if (params == null) continue
            val isVideo = params.isVideoSegment // 是否是视频

            val currentTime = System.currentTimeMillis().toString()
            // Files are named by the current millisecond, e.g. "{t}_grey.mp4" for video and
            // "{t}_segment.png" for image.
            val targetName = if (isVideo) "${currentTime}_grey.mp4" else "${currentTime}_segment.png"
            try {
                resultDownloader.downloadFile(dir, targetName, url)
            } catch (e: Exception) {
                notifyFailure(null)
                return
            }

            // The file is downloaded before the holder lookup, so a result with no holder still
            // leaves its file in the work dir.
            val impl = holderMap[srcId] ?: continue
            val targetFile = "${dir}${sep}${targetName}"
            // 是否是黑白视频
            val isBlackWhiteVideo = isVideo && taskResult.isGrayScale == true

            if (isBlackWhiteVideo) {
                val filePath = impl.resourceUrl
                // Each grayscale result splices into its own file in the work dir.
                val lrFilePath = "${dir}${sep}" + "${currentTime}_lr_video.mp4"
                // The holder's current video and the downloaded grayscale result are spliced into
                // one side-by-side file; an empty return means the splice failed.
                val splicedPath = spliceLRVideo(filePath, targetFile, lrFilePath)
                if (splicedPath.isEmpty()) {
                    notifyFailure(null)
                    return
                }
                impl.resourceUrl = lrFilePath // 替换为新的分镜视频
                ToastHelper.showAppResToast(selnelio.medialib.R.string.segment_effect_success_tip)
            } else {
                impl.importSource(targetFile, 1)
                // 头像分镜处理
                handleHeadSegment(params, targetFile, impl, result)
            }
        }
        // Reports every registered srcId, including ones that had no usable result.
        callBack?.onSegmentsReady(holderMap.keys)
    }

    /**
     * 分镜头像处理
     */
    private fun handleHeadSegment(
        params: SingleEffectTaskParams,
        targetFile: String,
        impl: TplSourceHolder<*>,
        result: SingleEffectTaskResultGroupEntity
    ) {
        // A head-segment face check runs if the request params say so, or, for combination
        // effects, if any material in any effect's extra is a head segment.
        val gson = Gson()
        var scan = false
        if (params.isCombinationEffect) {
            val extra = impl.source.effects!!
            for (effect in extra) {
                val extDto =
                    gson.fromJson(gson.toJson(effect.extra), ExtraDto::class.java)
                val materList = extDto.materialList!!
                for (materialEntity in materList) {
                    if (materialEntity.isHeadSegment) {
                        scan = true
                    }
                }
            }
        }
        if (params.isHeadSegment || scan) {
            faceDetectHandler.handleDetectResult(targetFile, impl, result)
        }
    }

    /**
     * Suspends until the splicer reports back: success resumes with lrPath and failure with an
     * empty string, so callers test for "" rather than catch. Progress updates are ignored.
     */
    private suspend fun spliceLRVideo(bwPath: String, colorPath: String, lrPath: String): String {
        return suspendCancellableCoroutine { continuation ->
            val bw = File(bwPath)
            val color = File(colorPath)
            val lrFile = File(lrPath)
            val builder = LRVideoSplicer.Builder(context, bw, color, lrFile)
            val videoSplicer = builder.build()

            videoSplicer.start(object : LRVideoSplicer.Callback {
                override fun onProgress(progress: Float) {

                }

                override fun onSuccess() {
                    continuation.resume(lrPath)
                }

                override fun onFail(e: Exception) {
                    continuation.resume("")
                }

            })
        }
    }


    /**
     * Default null message matches the other error paths that carry no text.
     */
    private fun notifyFailure(failMessage: String? = null) {
        callBack?.onError(failMessage)
    }


    /**
     * On ON_CREATE, passes this delegate to LifecycleInjector.inject.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onCrate() {
        LifecycleInjector.inject(this)
    }

    companion object


    /**
     * onStart fires at the start of each run; onEmpty covers both "nothing to process" and a
     * stopped run; onSegmentsReady carries srcIds; onError carries a message or null.
     */
    interface SegmentResultCallBack {
        fun onEmpty()

        fun onStart()

        fun onSegmentsReady(effectKeySet: Set<String>)

        fun onError(errorMsg: String?)
    }
}
