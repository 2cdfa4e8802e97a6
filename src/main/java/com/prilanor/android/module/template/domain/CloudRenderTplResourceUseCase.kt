package com.prilanor.android.module.template.domain

import androidx.annotation.MainThread
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper
import com.prilanor.android.module.template.tools.TemplateMediaInfoBuilder
import com.prilanor.android.module.template.ui.detail.TplMakeDownloadState
import com.selnelio.tools.StorageUtils
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import com.selnelio.tools.http.multipart.download.Downloader
import com.prilanor.android.componentization.ServiceRegistry
import selnelio.medialib.media.meta.ThemeInfo
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import analytics.onEvent

class CloudRenderTplResourceUseCase(
    private val dataRepo: TemplateResourceDataRepo,
    private val fontListUseCase: FontListUseCase
) {
    @AutoWired
    @Transient
    private lateinit var appRouteAPI: AppAPI

    /**
     * The !! makes construction throw NullPointerException when ServiceRegistry has no AppAPI;
     * this instance supplies the network check, the application context and the analytics call.
     */
    init {
        appRouteAPI = ServiceRegistry.get(AppAPI::class.java)!!
    }

    private val logcat = Logcat.forClass(CloudRenderTplResourceUseCase::class.java)
    private val mediaInfoBuilder = TemplateMediaInfoBuilder()

    /**
     *
     * 计算下载进度，如果想获得更精准的进度，可以考虑将文件字节大小记录下，
     * 根据文件字节大小所占总体字节大小的比例作为基准计算进度
     *
     * average the download progresses
     *
     * @return averageProgress
     */
    private fun computeAverageProgress(progresses: Array<Float>): Float {
        // Example: three files at 1.0, 0.5 and 0.0 give 1.5 / 3 = 0.5. An empty array would yield
        // NaN, but the array is only built for a non-empty file list.
        var totalProgress = 0f
        for (progress in progresses) {
            totalProgress += progress
        }
        return totalProgress / progresses.size
    }

    /**
     * 构建主题模板信息
     */
    private fun buildThemeInfo(
        jsonEntity: CloudRenderTplResourceJsonEntity,
        tplEntity: MTopicEntity,
        orderId: String?
    ): ThemeInfo? {
        // Saves the template type and starts the repository's own resource download before
        // building ThemeInfo; the callback posts UserMakerNewTplEvent only when isAETemplate is
        // false.
        dataRepo.saveTemplateType(tplEntity.id, tplEntity.type)
        dataRepo.downloadTplResource(tplEntity.id) {
            if (!tplEntity.isAETemplate) {
                EventBus.getDefault().post(UserMakerNewTplEvent())
            }
        }
        val tplFolderPath = TplDownloadFileHelper.getTplFolderPath(tplEntity.id)
        // A null result skips the analytics event below and reaches the collector as a null
        // themeInfo inside FontDownloadSuccess.
        val mediaInfo = mediaInfoBuilder.buildThemeInfo(tplEntity, tplFolderPath, orderId, jsonEntity) ?: return null
        appRouteAPI.onEvent("start_making_video") // 埋捕点一建制作
        return mediaInfo
    }

    private suspend fun ProducerScope<TplMakeDownloadState>.downloadResourceFiles(
        templateId: String,
        resourceFiles: List<String>,
        tplPos: Int,
        jsonEntity: CloudRenderTplResourceJsonEntity
    ) {
        val savePath = TplDownloadFileHelper.getTplFolderPath(templateId)
        // Checked before StartDownload, so on low storage the producer closes with only a toast
        // and no DownloadFailure state.
        if (!StorageUtils.hasEnoughSpace(100)) {
            ToastHelper.showAppResToast(R.string.storage_space_running_out)
            close()
            return
        }
        send(TplMakeDownloadState.StartDownload(tplPos))
        // One slot per file, starting at zero, shared by every listener of this run so each update
        // can recompute the overall average.
        val progresses = Array(resourceFiles.size) { 0f }
        // Every file is submitted without waiting for the previous one; completion is counted in
        // the listeners, while the producer stays open in awaitClose.
        for (i in resourceFiles.indices) {
            submitDownloadFileTask(this,
                jsonEntity,
                resourceFiles[i],
                savePath, i, progresses, tplPos)
        }
    }

    private fun fileNameFromPath(filePath: String): String {
        // With no slash, lastIndexOf returns -1 and the whole string is kept: "a/b/c.png" gives
        // "c.png", and "c.png" stays "c.png".
        val index = filePath.lastIndexOf("/")
        return filePath.substring(index + 1)
    }

    private fun parseResourceFileNames(jsonEntity: CloudRenderTplResourceJsonEntity): List<String>? {
        val metadata: String = jsonEntity.metadata ?: return null
        try {
            val downloadList = ArrayList<String>()
            val jsonObject = JSONObject(metadata)
            if (jsonObject.has("resources")) {
                val resourcesJsonArray = jsonObject.getJSONArray("resources")
                val arrayLength = resourcesJsonArray.length()
                for (i in 0 until arrayLength) {
                    val resource = resourcesJsonArray.getJSONObject(i)
                    if (resource.has("filename")) {
                        val fileName = resource.getString("filename")
                        // Entries without a filename, or with an empty one, are skipped, so the
                        // list can be shorter than the array.
                        if (!fileName.isNullOrEmpty()) {
                            downloadList.add(fileName)
                        }
                    }
                }
            }
            return downloadList
        } catch (e: JSONException) {
            logcat.warn(e)
        }
        return null
    }

    private fun ProducerScope<TplMakeDownloadState>.onDownloadError(
        jsonEntity: CloudRenderTplResourceJsonEntity,
        filePath: String,
        savePath: String,
        i: Int,
        progresses: Array<Float>,
        tplPos: Int
    ) {
        // Called from a Downloader callback, so it uses trySend rather than the suspending send. A
        // retry resubmits the same file into the same slot i, so its progress still counts toward
        // the same average.
        if (appRouteAPI.checkNetwork(null)) {
            // retryCount is one budget for the whole run, not per file: with MAX_RETRY_NUM at 3,
            // the fourth error across all files fails the run, even if each of four files failed
            // only once.
            if (retryCount < MAX_RETRY_NUM) {
                logcat.debug("未超出最大次数，继续重试 ： retry num : $retryCount")
                retryCount++
                submitDownloadFileTask(this,
                    jsonEntity,
                    filePath,
                    savePath, i, progresses, tplPos)
            } else {
                logcat.debug("超出最大次数，继续抛出异常，不进行重试")
                ToastHelper.showAppResToast(R.string.tpl_download_file_res_error)
                trySend(TplMakeDownloadState.DownloadFailure(tplPos))
                close()
                return
            }
        } else {
            // Without network there is no retry; the first error fails the run.
            ToastHelper.showAppResToast(R.string.tpl_download_file_no_network)
            trySend(TplMakeDownloadState.DownloadFailure(tplPos))
            close()
        }
    }

    /**
     * Reset to zero in downloadCloudRenderTplResource each time the resource JSON loads.
     */
    private var retryCount = 0
    private fun submitDownloadFileTask(
        callbackFlow: ProducerScope<TplMakeDownloadState>,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        filePath: String,
        savePath: String,
        i: Int,
        progresses: Array<Float>,
        tplPos: Int
    ) {
        // Checked again for every submission, retries included; low space closes the producer
        // without emitting DownloadFailure.
        if (!StorageUtils.hasEnoughSpace(100)) {
            ToastHelper.showAppResToast(R.string.storage_space_running_out)
            callbackFlow.close()
            return
        }
        val fileName = fileNameFromPath(filePath)
        val downloadListener = object : TransferListener {

            // End states that are neither complete nor STATE_ERROR do nothing: the file is not
            // counted and the run is not failed.
            override fun onEnd(info: CacheState) {
                if (info.isComplete()) {
                    // Each completed file bumps the shared counter; sendSuccess emits the final
                    // state only once the counter equals the number of files.
                    sheetCount++
                    sendSuccess(callbackFlow, jsonEntity, progresses, tplPos)
                } else if (info.state == CacheState.STATE_ERROR) {
                    // download interrupted: retry or fail
                    callbackFlow.onDownloadError(jsonEntity, filePath, savePath, i, progresses, tplPos)
                }
            }

            override fun onStart(info: CacheState) {}

            override fun onTransfer(info: CacheState) {
                // only progress updates while transferring
                if (info.state != CacheState.STATE_TRANSFER) {
                    return
                }
                // The lock is this listener object, one per file. The slot only moves forward: if
                // it holds 0.8 and 0.1 arrives, nothing changes and nothing is sent.
                synchronized(this) {
                    val progress = info.progress
                    if (progresses[i] <= progress) {
                        progresses[i] = progress
                        val averageProgress = computeAverageProgress(progresses)
                        callbackFlow.trySend(TplMakeDownloadState.DownloadProgressChange(averageProgress, tplPos))
                    }
                }
            }
        }
        // Removes any existing file at the target path before the download is enqueued.
        val actualFile = File(savePath, fileName)
        if (actualFile.exists()) {
            actualFile.delete()
        }
        Downloader.getInstance().enqueueFile(savePath, fileName, downloadListener, filePath, false)
    }

    /**
     * Number of files completed in the current run; written from downloader callbacks and read in
     * sendSuccess.
     */
    @Volatile
    private var sheetCount = 0

    private suspend fun toDownloadFileFlow(
        downloadState: TplMakeDownloadState,
        position: Int,
    ): Flow<TplMakeDownloadState> {
        // Only RenderJsonSuccess starts downloads; any other state, such as RenderJsonFailure, is
        // passed on alone through flowOf.
        if (downloadState is TplMakeDownloadState.RenderJsonSuccess) {
            // The chain ends in buffer(0, DROP_OLDEST), so the producer never waits: a slow
            // collector sees only the newest state, and intermediate progress values can be
            // skipped.
            return callbackFlow<TplMakeDownloadState> {
                val resourceFiles = downloadState.downloadUrls
                // For a null or empty file list, success is sent at once, with no StartDownload or
                // progress states.
                if (resourceFiles.isNullOrEmpty()) {
                    logcat.debug("不存在需要下载的云端渲染模板资源文件")
                    send(TplMakeDownloadState.DownloadCloudRenderTplResSuccess(downloadState.jsonEntity, position))
                    close()
                    return@callbackFlow
                } else {
                    downloadResourceFiles(
                        downloadState.jsonEntity.id ?: "",
                        resourceFiles,
                        position,
                        downloadState.jsonEntity
                    )
                }
                // Keeps the producer alive until a listener closes it on success, failure or low
                // space; callbackFlow throws if its block returns without awaitClose and without
                // closing.
                awaitClose()
            }.onEach {
                logcat.debug("上游的文件下载数据发送：$it")
                // awaitFrame suspends until the next Android display frame, so states reach the
                // collector at most one per frame.
                awaitFrame()
            }.catch {
                // Any exception from the producer or onEach becomes a single DownloadFailure for
                // this position and ends this stage.
                logcat.debug("捕获到上游异常 : \n ${it} \n 分发下载失败状态")
                emit(TplMakeDownloadState.DownloadFailure(position))
            }.onStart {
                // Because onStart sits after catch, the upstream RenderJsonSuccess is emitted
                // first, ahead of StartDownload.
                logcat.debug("在下载流发送前，发送上游的云端资源完成状态数据 : \n $downloadState")
                emit(downloadState)
            }.buffer(0, BufferOverflow.DROP_OLDEST)
        }
        return flowOf(downloadState)
    }


    private fun toDownloadFontFlow(
        downloadState: TplMakeDownloadState,
        tplEntity: MTopicEntity,
        orderId: String?,
        position: Int,
    ): Flow<TplMakeDownloadState> {
        if (downloadState is TplMakeDownloadState.DownloadCloudRenderTplResSuccess) {
            // Runs only after every resource file has completed, and ends with the same buffer(0,
            // DROP_OLDEST) as the file stage.
            return flow<TplMakeDownloadState> {
                // The fixed delays of 100, 300 and 100 ms add 500 ms to every run around the
                // loading state.
                delay(100)
                emit(
                    TplMakeDownloadState.FontDownloadLoading(
                        appRouteAPI.getApplication().getString(R.string.font_download_loading)
                    )
                )
                delay(300)
                // The fonts come from tplEntity.fonts; buildThemeInfo then saves the type and
                // triggers the repository download before the final state is emitted.
                fontListUseCase.downloadFontFile(tplEntity.fonts)
                delay(100)
                val themeInfo: ThemeInfo? = buildThemeInfo(downloadState.jsonEntity, tplEntity, orderId)
                //所有资源准备就绪
                emit(
                    TplMakeDownloadState.FontDownloadSuccess(
                        position,
                        themeInfo,
                        downloadState.jsonEntity
                    )
                )
            }.onStart {
                // Re-emits the upstream DownloadCloudRenderTplResSuccess ahead of the font states,
                // so collectors receive it in order.
                logcat.debug("在下载字体的数据流发送前，发送上游的下载成功状态数据 : \n $downloadState")
                emit(downloadState)
            }.buffer(0, BufferOverflow.DROP_OLDEST)
        }
        return flowOf(downloadState)
    }

    private fun sendSuccess(
        callbackFlow: ProducerScope<TplMakeDownloadState>,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        progresses: Array<Float>,
        tplPos: Int
    ) {
        if (sheetCount == progresses.size) {
            callbackFlow.trySend(TplMakeDownloadState.DownloadCloudRenderTplResSuccess(jsonEntity, tplPos))
            callbackFlow.close()
        }
    }

    companion object {
        /**
         * Retries allowed across all files of one run before the run fails.
         */
        private const val MAX_RETRY_NUM = 3
    }

    /**
     * Returns a cold Flow, so nothing is fetched until it is collected. States arrive as
     * ResourceLoading, then the JSON result, then the download states and the font states.
     */
    @MainThread
    fun downloadCloudRenderTplResource(
        tplEntity: MTopicEntity,
        orderId: String?,
        position: Int
    ): Flow<TplMakeDownloadState> {
        val flow = flow<TplMakeDownloadState> {
            // A ClientError here emits RenderJsonFailure, which both later stages pass through
            // unchanged, and the run stops there.
            val renderTplJsonEntity: CloudRenderTplResourceJsonEntity? = try {
                dataRepo.getResourceJson(tplEntity.id)
            } catch (e: ClientError) {
                emit(TplMakeDownloadState.RenderJsonFailure(e.code))
                null
            }
            if (renderTplJsonEntity == null) {
                return@flow
            } else {
                //重置重试次数和上一轮的成功下载数
                retryCount = 0
                sheetCount = 0
                val resourceFiles = parseResourceFileNames(renderTplJsonEntity)
                emit(TplMakeDownloadState.RenderJsonSuccess(renderTplJsonEntity, resourceFiles))
            }
        }.flatMapConcat { downloadFlow ->
            toDownloadFileFlow(downloadFlow, position)
        }.flatMapConcat {
            // flatMapConcat finishes each inner flow before taking the next upstream state, so
            // font work starts only after the file stage has closed.
            toDownloadFontFlow(it, tplEntity, orderId, position)
        }.onStart {
            emit(TplMakeDownloadState.ResourceLoading)
        }.catch {
            // Catches whatever the stages above did not handle: a ClientError keeps its code, and
            // anything else is logged and reported as DownloadFailure for this position.
            if (it is ClientError) {
                emit(TplMakeDownloadState.RenderJsonFailure(it.code))
            } else {
                logcat.warn(it)
                emit(TplMakeDownloadState.DownloadFailure(position))
            }
        }
        return flow
    }
}
