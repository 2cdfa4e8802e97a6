/*
 * Prepares a template for making: it fetches the resource entity, downloads the archive, checks
 * and extracts it, downloads fonts, and builds a ThemeInfo, reporting each step as a
 * TplMakeDownloadState. queryTemplateMakeResourceFlow chains the stages with flatMapConcat. Each
 * later stage passes through any state that is not its trigger (ResourceResult for download,
 * DownloadSuccess for unzip) and expands the trigger into its own sequence of states. The download
 * and unzip stages retry on failure and both update the single mutable retryCount, so queries
 * collected at the same time on one instance count against the same field.
 */
package com.prilanor.android.module.template.domain

import analytics.sendEvent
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.*
import third.repository.qiniu.QiNiuEtag
import java.io.IOException
import kotlin.coroutines.resume

/**
 * Besides retryCount it keeps no per-query state. dataRepo supplies the resource entity and the
 * bookkeeping after extraction, and fontListUseCase supplies the font downloads.
 */
class LocalTplResourceUseCase(
    private val dataRepo: TemplateResourceDataRepo,
    private val fontListUseCase: FontListUseCase
) {

    internal val logger = Logcat.forTag("MakeTemplateUseCase")

    /**
     * Reused for every query to turn an extracted template folder into a ThemeInfo.
     */
    private val mediaInfoBuilder = TemplateMediaInfoBuilder()

    @AutoWired
    @Transient
    internal lateinit var appRouteAPI: AppAPI

    init {
        // The !! makes construction throw a NullPointerException when no AppAPI is registered, so
        // the registry must be filled before this use case is created.
        appRouteAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    /**
     * 获取 制作模板 需要的资源文件
     */
    @MainThread
    fun queryTemplateMakeResourceFlow(
        tplEntity: MTopicEntity,
        orderId: String?,
        position: Int
    ): Flow<TplMakeDownloadState> {
        // Emits exactly one ResourceResult carrying the list position, which the next stage turns
        // into a download. Any exception thrown upstream, including from getMakeResource, is
        // turned by the catch below into ResourceFailure, and the query then completes.
        return flow {
            val tplRes = dataRepo.getMakeResource(tplEntity.id)
            retryCount = 0
            emit(TplMakeDownloadState.ResourceResult(tplRes, position))
        }
            .flatMapConcat {
                // 下载 资源
                toDownloadFileFlow(it)
            }
            .flatMapConcat {
                // 解压
                toUnZipFileFlow(it, tplEntity, orderId)
            }
            .onStart {
                logger.debug("检测到 TplDownloadState handleEvent ： onStart")
                // onStart runs before the upstream block, so collectors see ResourceLoading ahead
                // of the resource query.
                emit(TplMakeDownloadState.ResourceLoading)
            }
            .catch { exception ->
                logger.debug("捕获到上游异常:$exception")
                // 发送请求模板资源文件异常
                emit(TplMakeDownloadState.ResourceFailure(1000))
            }
            .flowOn(Dispatchers.Main)
    }

    /**
     * 资源下载队列
     */
    private suspend fun toDownloadFileFlow(state: TplMakeDownloadState): Flow<TplMakeDownloadState> {
        // Any other state passes through unchanged as a one-item flow.
        if (state !is TplMakeDownloadState.ResourceResult) return flowOf(state)
        val savePath = TplDownloadFileHelper.getDataFilePath(state.resourceEntity.id)
        // The listener created in submitFileDownload sends states into this channel. If
        // submitFileDownload closes the channel instead (download paused or too little space), the
        // flow ends after the StartDownload from onStart and no unzip follows.
        return callbackFlow {
            submitFileDownload(state.resourceEntity, savePath, state.position, this)
            awaitClose {
                // 在 Flow 被移除的时候执行
                logger.debug("attached downloadFileFlow cancelled $savePath")
                // Removing the listener by savePath when collection ends or is cancelled stops the
                // Downloader from sending into a closed channel. callbackFlow also requires
                // awaitClose, or it fails with IllegalStateException.
                Downloader.getInstance().removeListener(savePath)
            }
        }
            .onEach {
                logger.debug("上游的文件下载数据发送：$it")
                // awaitFrame suspends until the next Choreographer frame, so download states are
                // forwarded at most once per frame. This needs the main thread, which
                // flowOn(Dispatchers.Main) in the query provides.
                awaitFrame()
            }
            .map {
                logger.debug("上游的文件下载数据接收：$it")
                it
            }
            .retryWhen { cause, attempt ->
                logger.debug("捕获到上游异常 \n $cause， \n 已重试次数 ： $retryCount")
                // The check reads the count stored by the previous failure. Failures 1 to 4 leave
                // it at 0, 1, 2 and 3 and are retried, and the fifth sees 3, returns false and
                // reaches catch. So a stage that keeps failing runs five times.
                val canRetry = retryCount < 3
                retryCount = attempt.toInt()
                canRetry
            }
            .catch { error ->
                logger.debug("捕获到上游异常 : \n $error \n 分发下载失败状态")
                // 请求下载文件数据 错误
                emit(TplMakeDownloadState.DownloadFailure(state.position))
            }
            .onStart { // 向下游开启下载时，触发 DownloadLoading
                // Because onStart sits after retryWhen, StartDownload is emitted once per query,
                // not again on each retry.
                emit(TplMakeDownloadState.StartDownload(state.position))
            }.buffer(
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
    }

    /**
     * 解压文件
     */
    private fun toUnZipFileFlow(
        state: TplMakeDownloadState,
        tplEntity: MTopicEntity,
        orderId: String?
    ): Flow<TplMakeDownloadState> {
        // Anything but DownloadSuccess, such as progress or DownloadFailure from the download
        // stage, is passed through as is.
        if (state !is TplMakeDownloadState.DownloadSuccess) return flowOf(state)
        // 请求下载文件数据 完成
        val resourceEntity = state.resourceEntity
        return flow<TplMakeDownloadState> {
            val unZipLoading = appRouteAPI.getApplication().getString(R.string.unzip_loading)
            emit(TplMakeDownloadState.UnZipLoading(unZipLoading))
            delay(300)
            // 模板校验 解压文件夹
            val unzipCode = doValidUnZipAfterDownloadSuccess(
                resourceEntity.id,
                resourceEntity.footageHash,
                state.filePath
            )
            // A result of -1 ends the query with UnZipFailure and no retry. A result of 1 is
            // thrown so that retryWhen below re-runs this whole block, including validation. A
            // result of 0 goes on to fonts and the ThemeInfo.
            if (unzipCode == -1) {
                ToastHelper.showAppToast("文件校验失败")
                emit(TplMakeDownloadState.UnZipFailure)
            } else if (unzipCode == 1) {
                if (retryCount > 3) ToastHelper.showAppResToast(R.string.unzip_fail)
                throw RuntimeException("tpl unzip failure")
            } else {
                // 请求下载文件数据 完成
                emit(TplMakeDownloadState.UnZipComplete)
                delay(100)
                // 开始 字体下载队列
                val fontDownloadLoading =
                    appRouteAPI.getApplication().getString(R.string.font_download_loading)
                emit(TplMakeDownloadState.FontDownloadLoading(fontDownloadLoading))
                // 下载字体逻辑
                fontListUseCase.downloadFontFile(tplEntity.fonts)
                delay(100)
                // 等待所有字体下载完成 后发送
                val info = doOnMakeResourcePrePared(tplEntity, orderId)
                // info is null when the ThemeInfo could not be built; the state is still
                // FontDownloadSuccess.
                emit(TplMakeDownloadState.FontDownloadSuccess(state.position, info))
            }
        }.retryWhen { cause, attempt ->
            logger.debug("捕获到上游异常 \n$cause， \n已重试次数 ： $retryCount")
            // This counts the same way as the download stage. Since onStart resets the count to 0
            // first, a block that keeps throwing runs five times before catch emits UnZipFailure.
            val canRetry = retryCount < 3
            retryCount = attempt.toInt()
            canRetry
        }.catch { error ->
            logger.debug("捕获到上游异常:$error")
            emit(TplMakeDownloadState.UnZipFailure)
        }.onStart {
            // 向下游开启下载时，触发 DownloadSuccess
            logger.debug("在解压流发送前，发送上游的下载成功状态数据 : \n $state")
            retryCount = 0
            // Re-emitting the triggering DownloadSuccess keeps it visible downstream, because
            // flatMapConcat replaces it with this flow. onStart runs once before the first
            // attempt, so retries do not emit it again.
            emit(state)
        }.buffer(
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    /**
     * Shared by every stage and every query on this instance; it is reset when a query starts
     * and when the unzip stage starts.
     */
    internal var retryCount: Int = 0

    /**
     * 准备 制作模版 需要的数据
     */
    private fun doOnMakeResourcePrePared(
        tplEntity: MTopicEntity,
        orderId: String?
    ): ThemeInfo? {
        // This records the type and hands the repo a ResourcePreparedCallback before reading the
        // extracted folder. When buildThemeInfo returns null, the method returns null and no
        // analytics event is sent.
        dataRepo.saveTemplateType(tplEntity.id, tplEntity.type)
        dataRepo.downloadTplResource(tplEntity.id, ResourcePreparedCallback(tplEntity))
        val tplResDir = TplDownloadFileHelper.getTplFolderPath(tplEntity.id)
        val themeInfo =
            mediaInfoBuilder.buildThemeInfo(tplEntity, tplResDir, orderId)
                ?: return null
        // The conditions are checked in order, so a theme flagged as both GIF and poster reports
        // start_making_GIF.
        sendEvent(
            appRouteAPI,
            if (themeInfo.isGIF) "start_making_GIF" else if (themeInfo.isPoster) "start_making_pictures" else "start_making_video"
        )
        return themeInfo
    }

    /**
     * @param state
     * @param position 列表 position ， adapter  position
     * @return
     */
    private fun submitFileDownload(
        state: TemplateMakeResourceEntity,
        savePath: String,
        position: Int,
        scope: ProducerScope<TplMakeDownloadState>
    ) {
        logger.debug("开启进入文件下载功能：$savePath")
        // 下载 zip
        val isDownloading = Downloader.getInstance().isDownloading(state.footageUrl)

        // A query for a URL that is already downloading pauses that download and closes this
        // channel, rather than starting a second download.
        if (isDownloading) {
            // 当前 下载的 资源 被暂停
            Downloader.getInstance().pause(state.footageUrl)
            scope.close()
        } else {
            if (!StorageUtils.hasEnoughSpace(100)) {
                ToastHelper.showAppResToast(R.string.storage_space_running_out)
                scope.close()
                return
            }
            // The listener holds the producer scope, the position and this use case. In this
            // method it is the only thing that sends download states into the flow.
            val downloadListener = SubmitFileDownloadListener(scope, position, state, this)
            Downloader.getInstance().enqueueFile(
                FileUtils.getParentPath(savePath),
                FileUtils.getFileName(savePath),
                downloadListener,
                state.footageUrl,
                false
            )
        }
    }

    /**
     * 校验 zip 包完整性
     */
    private suspend fun validateZip(fileHash: String, tplResDir: String, tplZipPath: String): Int {
        return suspendCancellableCoroutine { continuation ->
            val computeFileEtag: String = try {
                // An IOException while hashing is logged instead of thrown, and the hash
                // comparison below still runs.
                QiNiuEtag.computePathEtag(tplZipPath)
            } catch (e: IOException) {
                logger.warn(e)
                ""
            }
            // A hash mismatch yields -1 before ZipKits.verify is tried. Otherwise verify returning
            // true gives 1 and false gives 0, and doValidUnZipAfterDownloadSuccess then maps these
            // codes.
            if (fileHash != computeFileEtag) {
                continuation.resume(-1)
            } else if (ZipKits.verify(tplZipPath, tplResDir, null)) {
                continuation.resume(1)
            } else {
                // 解压
                continuation.resume(0)
            }
        }
    }

    /**
     * 校验文件
     * return 0 解压完成，1 解压失败需重试，-1 校验失败
     */
    private suspend fun doValidUnZipAfterDownloadSuccess(
        tplId: String,
        fileHash: String,
        tplZipPath: String
    ): Int {
        val tplResDir = TplDownloadFileHelper.getTplFolderPath(tplId)
        // Hashing, verifying and extracting run on Dispatchers.IO, off the main thread the stage
        // flows run on.
        return withContext(Dispatchers.IO) {
            val validateType = validateZip(fileHash, tplResDir, tplZipPath)
            if (validateType == -1) {
                // A hash mismatch clears both the resource folder and the template's downloaded
                // files.
                handleUnzipFailure(tplId, tplResDir, false)
                -1
            } else if (validateType == 0) {
                // 解压
                val unZipTplResFile: Boolean = unZipTplResFile(tplResDir, tplZipPath)
                // 解压成功，则
                if (unZipTplResFile) 0
                else {
                    // Extraction failure clears the resource directory but keeps the archive, and
                    // returns 1, which the unzip stage turns into a retry.
                    handleUnzipFailure(tplId, tplResDir, true)
                    // 解压失败，则重试
                    1
                }
            } else if (validateType == 1) {
                // A true result from ZipKits.verify is reported as success (0) without calling
                // unZipTplResFile.
                0
            } else -1
        }
    }

    /**
     * 处理解压失败
     */
    private fun handleUnzipFailure(tplId: String, tplResDir: String, isUnzipError: Boolean) {
        FileUtils.deleteFiles(false, tplResDir)
        if (!isUnzipError) TplDownloadFileHelper.clearTplFiles(tplId)
        // The toast shows only when retryCount is at least 3. For extraction errors that is the
        // fifth and last run of the unzip block, so it appears once, when no retry follows.
        if (retryCount >= 3) ToastHelper.showAppResToast(if (isUnzipError) R.string.unzip_fail else R.string.validate_fail)
    }

    /**
     * 解压文件
     */
    private suspend fun unZipTplResFile(tplResDir: String, tplZipPath: String): Boolean {
        // Suspends until UnZipResultCallback resumes the continuation with the extraction result.
        return suspendCancellableCoroutine { continuation ->
            ZipKits.extract(tplZipPath, tplResDir, null, UnZipResultCallback(continuation))
        }
    }

    @MainThread
    private fun toTestUnZipFlow(
        state: TplMakeDownloadState.DownloadSuccess
    ): Flow<TplMakeDownloadState> {
        return flow {
            delay(3000)
            emit(TplMakeDownloadState.UnZipComplete)
            delay(100)
            delay(3000)
            emit(TplMakeDownloadState.FontDownloadLoading("字体下载中..."))
            delay(3000)
            emit(TplMakeDownloadState.FontDownloadSuccess(state.position, null))
            delay(100)
        }.retryWhen { e, attempt ->
            logger.debug("捕获到上游异常" + e + "， 重试次数 ： " + retryCount)
            retryCount < 3
        }.catch { e ->
            logger.debug("捕获到上游异常:" + e)
            emit(TplMakeDownloadState.UnZipFailure)
        }.onStart {
            logger.debug("在 mini：解压 流发送前，发送上游的下载成功状态数据 ：" + state.position)
            emit(state)
        }.buffer(
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    /**
     * 下载队列
     */
    @MainThread
    private fun toTestDownloadFlow(result: TplMakeDownloadState.ResourceResult): Flow<TplMakeDownloadState> {
        return callbackFlow {
            withContext(Dispatchers.Main) {
                trySendBlocking(TplMakeDownloadState.StartDownload(result.position))
                delay(3000)
                send(TplMakeDownloadState.DownloadSuccess(result.resourceEntity, "", result.position))
                delay(1000)
                close()
            }

            awaitClose {
                // 在Flow被移除的时候执行
            }
        }.onEach {
            delay(16)
        }.retryWhen { cause, attempt ->
            logger.debug("捕获到上游异常" + cause + "， 重试次数 ： " + retryCount + " , attempt : " + attempt)
            val canRetry = attempt < 3
            retryCount = attempt.toInt()
            canRetry
        }.catch { error ->
            logger.debug("捕获到上游异常:$error")
            // 请求下载文件数据 错误
            emit(TplMakeDownloadState.DownloadFailure(result.position))
        }.onStart { // 向下游开启下载时，触发 DownloadLoading
            logger.debug("在 mini：下载 流启动")
            emit(TplMakeDownloadState.StartDownload(result.position))
        }.buffer(
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    }

    companion object
}
