/*
 * Turns a template entity into one ordered stream of make states. It loads the make resource from
 * the repository, downloads the footage archive by wrapping Downloader callbacks in a
 * callbackFlow, checks the archive's hash against footageHash, unzips it, downloads the template's
 * fonts and finally builds a ThemeInfo. The stages are chained with flatMapConcat, and each stage
 * passes any state it does not handle through unchanged, so the collector sees them in sequence.
 * One retryCount field is shared by the download stage, the unzip stage and handleUnZipFailure,
 * and it is reset each time a new query flow has fetched its resource.
 */
package com.prilanor.android.module.template.domain

import analytics.postEvent
import androidx.annotation.MainThread
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.compress.zip.ZipKits
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.entity.TemplateMakeResourceEntity
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper
import com.prilanor.android.module.template.tools.TemplateMediaInfoBuilder
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.FileUtils
import com.selnelio.tools.StorageUtils
import com.selnelio.tools.http.multipart.download.Downloader
import com.prilanor.android.componentization.ServiceRegistry
import selnelio.medialib.media.meta.ThemeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import third.repository.qiniu.QiNiuEtag
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 模板制作解析
 * 1. 获取模板制作资源
 * 2. 下载素材文件
 * 3. 下载字体文件
 * 4. 根据具体的模板细节，构建制作信息
 */

class MakeTemplateUseCase(
    private val resourceDataRepo: TemplateResourceDataRepo,
    private val fontListUseCase: FontListUseCase
) {
    private val logcat = Logcat.obtain("MakeTemplateUseCase")

    @Transient
    @AutoWired
    private lateinit var appRouteAPI: AppAPI

    init {
        // Filled at construction from ServiceRegistry; the !! makes the constructor throw if no
        // AppAPI is registered.
        appRouteAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    /**
     * Emits ResourceResult, download progress, DownloadSuccess, unzip, font and theme states in
     * order. If any stage throws, the catch sends DownloadFailure and ends the flow.
     */
    @MainThread
    fun queryTemplateMakeResourceFlow(
        tplEntity: MTopicEntity,
        taskId: String?,
        processIndex: Int
    ): Flow<TplMakeDownloadState> = flow {
        // 查询模板制作资源
        val resourceEntity = resourceDataRepo.queryMakeResource(tplEntity.id)

        // Reset for each query so that retries left over from an earlier template do not count
        // against this one.
        retryCount = 0

        // processIndex travels in every later state as position, so the caller can match states to
        // this request.
        emit(TplMakeDownloadState.ResourceResult(resourceEntity, processIndex))

    }.flatMapConcat { state ->
        // 分发下载流
        toDownloadFileFlowSync(state)
    }.flatMapConcat { state ->
        // 解压缩流
        toUnZipFileFlow(state, tplEntity, taskId)
    }.onStart {
    }.catch {
        // This catch sits after both flatMapConcat stages, so an exception escaping either inner
        // flow ends the whole flow with this one failure state. The inner catches usually turn
        // errors into their own states before they get this far.
        emit(TplMakeDownloadState.DownloadFailure(processIndex))
    }.flowOn(Dispatchers.Main)

    /**
     * Bridges the ZipKits callback into a suspend call that resumes with the callback's Boolean
     * result.
     */
    private suspend fun unZipTplResFile(resPath: String, tplZipResPath: String) = suspendCancellableCoroutine<Boolean> { continuation ->
        ZipKits.unzip(tplZipResPath, resPath, null) { result ->
            continuation.resume(result)
        }
    }

    /**
     * The partly extracted resource directory is always removed. After an unzip error the archive
     * is kept while retryCount is below 3, so a retry can unzip the same file again. After a hash
     * mismatch the archive is always deleted. The toast appears only once retryCount has reached
     * 3.
     */
    private fun handleUnZipFailure(tplId: String, tplResDir: String, zipException: Boolean) {
        // 删除下载的资源文件夹
        FileUtils.delete(false, tplResDir)
        // 删除下载文件
        if (!zipException || retryCount >= 3) {
            TplDownloadFileHelper.deleteDownloadFile(tplId)
        }
        if (retryCount >= 3) {
            ToastHelper.showToast(if (zipException) R.string.unzip_fail else R.string.validate_fail)
        }
    }

    /**
     * 校验hash值是否一致和解压缩
     */
    private suspend fun doValidUnZipAfterDownloadSuccess(tplId: String, fileHash: String, tplZipPath: String): Int {
        val unzipDir: String = TplDownloadFileHelper.getResDir(tplId)
        return withContext(Dispatchers.IO) {
            val result = validateAndUnZip(fileHash, unzipDir, tplZipPath)
            // Maps validateAndUnZip codes: -1 (hash mismatch) stays -1 after cleanup; 0 (valid,
            // not extracted) unzips and gives 0 on success or 1 on failure; 1 (already extracted)
            // becomes 0, so no second unzip runs. Callers therefore see 0 success, 1 unzip failure
            // and -1 validation failure.
            return@withContext when (result) {
                -1 -> {
                    handleUnZipFailure(tplId, unzipDir, false)
                    -1
                }
                0 -> {
                    val unZipResult = unZipTplResFile(unzipDir, tplZipPath)
                    if (unZipResult) {
                        0
                    } else {
                        handleUnZipFailure(tplId, unzipDir, true)
                        1
                    }
                }
                1 -> {
                    0
                }
                else -> {
                    -1
                }
            }
        }
    }

    /**
     * Computes the Qiniu etag of the archive and returns -1 when it differs from fileHash, 1 when
     * ZipKits reports the archive already unzipped into unzipDir, and 0 otherwise. An IOException
     * while hashing is logged, and an empty hash is compared in its place.
     */
    private suspend fun validateAndUnZip(fileHash: String, unzipDir: String, tplZipPath: String): Int =
        suspendCancellableCoroutine { continuation ->
            val hash = try {
                QiNiuEtag.file(tplZipPath)
            } catch (ioException: IOException) {
                logcat.exception(ioException)
                ""
            }
            continuation.resume(
                when {
                    fileHash != hash -> {
                        // hash校验结果不一致
                        -1
                    }
                    ZipKits.isUnzipped(tplZipPath, unzipDir, null) -> {
                        1
                    }
                    else -> {
                        0
                    }
                }
            )
        }

    /**
     * Written by the retryWhen blocks and by the query flow, and read by handleUnZipFailure and
     * the unzip-failure toast, so each stage's retry budget depends on the value the previous
     * stage left.
     */
    private var retryCount = 0

    private fun submitFileDownload(
        entity: TemplateMakeResourceEntity,
        tplResDir: String,
        processIndex: Int,
        emitter: ProducerScope<TplMakeDownloadState>
    ) {
        logcat.log("开启进入文件下载功能：$tplResDir")
        val url = entity.footageUrl
        // If this url is already downloading, that download is cancelled and the flow completes
        // after sending a failure state.
        if (Downloader.getInstance().isDownloading(url)) {
            Downloader.getInstance().cancel(url)
            emitter.trySend(TplMakeDownloadState.DownloadFailure(processIndex))
            emitter.close()
            return
        }
        // On a storage shortage it closes without sending a state, so this stage completes empty
        // and no unzip stage follows.
        if (!StorageUtils.hasEnoughSpace(100)) {
            ToastHelper.showToast(R.string.storage_space_running_out)
            emitter.close()
            return
        }
        val listener = object : Downloader.DownloaderListener {
            override fun onDownloadStart(url: String) {
                logcat.log("onDownloadStart:$url")
            }

            override fun onDownloadSpeed(url: String, speed: Long) {}

            override fun onDownloadProgress(url: String, totalSize: Long, fileSize: Long) {
                logcat.log("onDownloadProgress:$url")
                // Example: 30 of 200 bytes gives 15%, raised to 20; 190 of 200 gives 95%, capped
                // at 80. Download progress therefore stays within 20 to 80.
                var percent = fileSize * 100F / totalSize
                percent = if (percent < 20) 20F else if (percent > 80) 80F else percent
                // trySend never suspends inside the callback; an update that cannot be queued is
                // simply not delivered.
                emitter.trySend(
                    TplMakeDownloadState.DownloadProgressChange(
                        percent,
                        processIndex
                    )
                )
            }

            override fun onDownloadSuccess(url: String, loadedSize: Long, totalSize: Long) {
                logcat.log("onDownloadSuccess:$url")
                val success: TplMakeDownloadState = TplMakeDownloadState.DownloadSuccess(entity, processIndex)
                emitter.trySend(success)
                emitter.close()
            }

            override fun onDownloadFailed(url: String, reason: Int, resDesc: String?) {
                logcat.log("onDownloadFailed:$url")
                val failure: TplMakeDownloadState = TplMakeDownloadState.DownloadFailure(processIndex)
                emitter.trySend(failure)
                emitter.close()
            }

            override fun onDownloadCancel(url: String) {
                logcat.log("onDownloadCancel:$url")
                emitter.trySend(TplMakeDownloadState.DownloadFailure(processIndex))
                emitter.close()
            }

            override fun onDownloadProgressEx(resDesc: String, percent: Float, seconds: Long) {}
        }
        Downloader.getInstance().download(
            FileUtils.getDirectory(tplResDir),
            FileUtils.getFileName(tplResDir),
            listener,
            url,
            false
        )
    }

    /**
     * 分发下载流信息
     */
    private suspend fun toDownloadFileFlowSync(state: TplMakeDownloadState): Flow<TplMakeDownloadState> {
        // A state that is not a ResourceResult is re-emitted as a one-item flow, and no download
        // starts.
        if (state !is TplMakeDownloadState.ResourceResult) {
            return flowOf(state)
        }
        // 开启文件下载
        val tplResDir = TplDownloadFileHelper.getDownloadPath(state.resourceEntity.id)

        return callbackFlow<TplMakeDownloadState> {
            submitFileDownload(state.resourceEntity, tplResDir, state.position, this)
            // callbackFlow 必须调用 awaitClose
            awaitClose {
                logcat.log("Flow is closing")
                if (Downloader.getInstance().isDownloading(state.resourceEntity.footageUrl)) {
                    Downloader.getInstance().cancel(state.resourceEntity.footageUrl)
                }
            }
        }.onEach {
            logcat.log("上游的文件下载数据发送：$it")
            // 等待下一帧再继续
            awaitFrame()
        }.map {
            it
        }.retryWhen { cause, attempt ->
            logcat.log("捕获到上游异常 \n $cause， \n 已重试次数 ： $retryCount")
            // The decision uses retryCount before it is overwritten with attempt. Starting from 0,
            // attempts 0 to 3 see 0, 0, 1 and 2, so four resubscriptions run, each starting a
            // fresh download. The fifth exception reaches the catch.
            val shouldRetry = retryCount < 3
            retryCount = attempt.toInt()
            shouldRetry
        }.catch { e ->
            logcat.log("捕获到上游异常 : \n $e \n 分发下载失败状态")
            // Reached only after retries are exhausted, so these errors do not reach the outer
            // catch.
            val failure: TplMakeDownloadState = TplMakeDownloadState.DownloadFailure(state.position)
            emit(failure)
        }.onStart {
        }.buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * 异步测试下载流
     */
    @MainThread
    private fun toTestDownloadFlow(state: TplMakeDownloadState.ResourceResult): Flow<TplMakeDownloadState> {
        // Sends the given ResourceResult once and closes. awaitClose then returns at once because
        // the channel is already closed.
        return callbackFlow<TplMakeDownloadState> {
            send(state)
            close()
            awaitClose()
        }.onEach {
        }.retryWhen { cause, attempt ->
            logcat.log("捕获到上游异常${cause}， 重试次数 ： $retryCount , attempt : $attempt")
            // Here the limit is taken from attempt itself, so there are at most three
            // resubscriptions whatever the shared counter holds.
            val shouldRetry = attempt < 3
            retryCount = attempt.toInt()
            shouldRetry
        }.catch { e ->
            logcat.log("捕获到上游异常:$e")
            val downloadFailureState = TplMakeDownloadState.DownloadFailure(state.position)
            emit(downloadFailureState)
        }.onStart {
        }.buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * 异步解压缩
     */
    @MainThread
    private fun toTestUnZipFlow(state: TplMakeDownloadState.DownloadSuccess): Flow<TplMakeDownloadState> {
        return flow<TplMakeDownloadState> {
            emit(state)
        }.retryWhen { cause, attempt ->
            logcat.log("捕获到上游异常" + cause + "， 重试次数 ： " + retryCount)
            // The decision reads the shared retryCount without changing it.
            retryCount < 3
        }.catch { e ->
            logcat.log("捕获到上游异常:$e")
            emit(TplMakeDownloadState.UnZipFailure)
        }.onStart {
        }.buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * 分发解压流
     */
    private fun toUnZipFileFlow(
        state: TplMakeDownloadState,
        entity: MTopicEntity,
        taskId: String?
    ): Flow<TplMakeDownloadState> {
        if (state !is TplMakeDownloadState.DownloadSuccess) {
            // 原样分发
            return flowOf(state)
        }
        val resourceMakeEntity = state.resourceEntity
        return flow {
            // The loading text comes from application resources. The 300 ms delay comes before the
            // IO-bound validation.
            emit(TplMakeDownloadState.UnZipLoading(appRouteAPI.getApplication().getString(R.string.unzip_loading)))
            delay(300)
            val unZipResCode = doValidUnZipAfterDownloadSuccess(
                resourceMakeEntity.id,
                resourceMakeEntity.footageHash,
                state.tplZipPath
            )
            // For -1 the block returns normally, so retryWhen never runs. For 1 the thrown
            // exception makes retryWhen rerun the whole block, which re-emits UnZipLoading and
            // validates and unzips the kept archive again.
            when (unZipResCode) {
                -1 -> {
                    ToastHelper.showTextToast("文件校验失败")
                    // 校验出错，分发异常，并且不重试。
                    emit(TplMakeDownloadState.UnZipFailure)
                    return@flow
                }
                1 -> {
                    // 解压失败，直接抛出异常，重试后被catch捕获 并分发 TplMakeDownloadState.UnZipFailure该状态。
                    if (retryCount > 3) {
                        ToastHelper.showToast(R.string.unzip_fail)
                    }
                    throw RuntimeException("tpl unzip failure")
                }
            }
            // 解压成功分发 TplMakeDownloadState.UnZipComplete
            emit(TplMakeDownloadState.UnZipComplete)
            delay(100)
            // 准备下载字体，分发 TplMakeDownloadState.FontDownloadLoading
            emit(
                TplMakeDownloadState.FontDownloadLoading(
                    appRouteAPI.getApplication().getString(R.string.font_download_loading)
                )
            )
            // 下载字体列表，直到下载完成
            fontListUseCase.downloadFonts(entity.fonts)
            delay(100)
            // 下载字体成功，分发 TplMakeDownloadState.FontDownloadSuccess
            val themeInfo: ThemeInfo? = buildThemeInfo(entity, taskId)
            emit(TplMakeDownloadState.FontDownloadSuccess(state.position, themeInfo))
        }.retryWhen { cause, attempt ->
            logcat.log("捕获到上游异常 \n$cause， \n已重试次数 ： $retryCount")
            // apply runs on the Boolean computed before the assignment, so the old counter
            // decides, with the same trace as the download stage. The counter may start from
            // whatever value the download stage left.
            val shouldRetry = (retryCount < 3).apply {
                retryCount = attempt.toInt()
            }
            shouldRetry
        }.catch { e ->
            // 发送异常数据
            logcat.log("捕获到上游异常:$e")
            emit(TplMakeDownloadState.UnZipFailure)
        }.onStart {
            // onStart is downstream of retryWhen, so DownloadSuccess is emitted once before
            // UnZipLoading and is not repeated on retries.
            logcat.log("在解压流发送前，发送上游的下载成功状态数据 : \n $state")
            //原样发送
            emit(state)
        }.buffer(onBufferOverflow = BufferOverflow.DROP_OLDEST)
    }

    /**
     * The repository calls run before the builder, so they happen even when no ThemeInfo is
     * produced.
     */
    private fun buildThemeInfo(tplEntity: MTopicEntity, taskId: String?): ThemeInfo? {
        // 开始分发准备制作数据
        resourceDataRepo.onMakeStart(tplEntity.id, tplEntity.type)
        resourceDataRepo.updateTemplate(tplEntity.id) {
        }
        val tplResDir = TplDownloadFileHelper.getResDir(tplEntity.id)
        val info: ThemeInfo? = TemplateMediaInfoBuilder().buildThemeInfo(
            tplEntity,
            tplResDir,
            taskId
        )
        if (null == info) {
            return null
        }
        when {
            // The event is chosen in order: GIF first, then poster, otherwise video; nothing is
            // posted when info is null.
            info.isGIF() -> {
                appRouteAPI.postEvent("start_making_GIF")
            }
            info.isPoster() -> {
                appRouteAPI.postEvent("start_making_pictures")
            }
            else -> {
                appRouteAPI.postEvent("start_making_video")
            }
        }
        return info
    }

    companion object
}
