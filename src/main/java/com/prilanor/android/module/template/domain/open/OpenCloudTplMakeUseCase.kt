/*
 * Loads a cloud template's resource JSON, downloads the resource files it lists and then its
 * fonts, and reports each stage as an OpenCloudTplMakeState. Once the template is ready,
 * startCloudTplMake opens either the album or the template maker. openTplMakeFlow chains three
 * stages with flatMapConcat: fetch and parse, file download, font download. Each stage handles
 * only the state type it expects and passes any other state through unchanged. Download callbacks
 * run on the Downloader's listener and report back through the callbackFlow's ProducerScope.
 * retryCount and downloadCount are instance fields, reset at the start of each run, so one run per
 * instance at a time keeps them consistent.
 */
package com.prilanor.android.module.template.domain.open

import analytics.reportEvent
import android.app.Activity
import androidx.annotation.MainThread
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.httpcore.ClientError
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.common.dispatch.MediaEntry
import com.prilanor.android.media.ui.modul.album.data.AlbumNextActionConfig
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams
import com.prilanor.android.media.ui.modul.album.data.AlbumUIStyleConfig
import com.prilanor.android.media.ui.modul.edit.video.widget.FaceDetectionTipDialog
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.common.tools.createLazy
import com.prilanor.android.module.event.UserMakerNewTplEvent
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.api.IOpenCloudTplMakeUseCase
import com.prilanor.android.module.template.data.TemplateResourceDataRepo
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.DownloadCloudRenderTplResSuccess
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.DownloadFailure
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.Failed
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.RenderJsonSuccess
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.ResourceLoading
import com.prilanor.android.module.template.data.dto.OpenCloudTplMakeState.Success
import com.prilanor.android.module.template.data.entity.CloudRenderTplResourceJsonEntity
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.data.helper.TplDownloadFileHelper
import com.prilanor.android.module.template.domain.FaceCheckHelper
import com.prilanor.android.module.template.domain.FontListUseCase
import com.prilanor.android.module.template.domain.parser.CloudTplDetailJsonParser
import com.prilanor.android.module.template.domain.parser.TplJsonParseInfo
import com.prilanor.android.module.template.tools.TemplateMediaInfoBuilder
import com.selnelio.tools.StorageUtils
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import com.selnelio.tools.http.multipart.download.Downloader
import com.prilanor.android.componentization.ServiceRegistry
import selnelio.medialib.media.meta.ThemeInfo
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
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
import java.io.File

/**
 * 逻辑层：打开模板制作流程
 */
class OpenCloudTplMakeUseCase(component: ViewComponent) : IOpenCloudTplMakeUseCase {

    /**
     * 异常重试次数
     */
    private var retryCount = 0

    /**
     * 下载资源成功个数
     */
    @Volatile
    private var downloadCount = 0

    /**
     * Resolved from ServiceRegistry with !!, so constructing this use case throws if no AppAPI is
     * registered.
     */
    @AutoWired
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    private val logcat = Logcat.forClass(OpenCloudTplMakeUseCase::class.java)

    private val templateResourceDataRepo = TemplateResourceDataRepo(component)
    private val fontListUseCase = FontListUseCase(templateResourceDataRepo)
    /**
     * The parser is built through createLazy and is only read through cloudRenderJsonParser below.
     */
    private val cloudRenderJsonParserLazy = createLazy {
        CloudTplDetailJsonParser()
    }
    private val cloudRenderJsonParser: CloudTplDetailJsonParser
        get() {
            return cloudRenderJsonParserLazy.value
        }

    private val templateMediaInfoBuilder = TemplateMediaInfoBuilder()

    /**
     * Checks storage once, then enqueues one download per filename, all sharing the same scope.
     * The scope is later closed from a download callback, either on full success or on failure.
     */
    private fun downloadAllResources(
        scope: ProducerScope<OpenCloudTplMakeState>,
        tplId: String,
        filenameList: List<String>,
        jsonEntity: CloudRenderTplResourceJsonEntity
    ) {
        val dirPath = TplDownloadFileHelper.getTplFolderPath(tplId)
        // When space is short, the scope is closed without sending any state. The download stage
        // then ends quietly, and no later state such as Success follows RenderJsonSuccess.
        if (!StorageUtils.hasEnoughSpace(100)) {
            //空间不足
            ToastHelper.showAppResToast(R.string.storage_space_running_out)
            scope.close()
            return

        }
        // Only the array's size matters downstream: onFileDownloadComplete compares downloadCount
        // against it. Here it equals the number of filenames.
        val progress = arrayOfNulls<Float>(filenameList.size)
        for (i in progress.indices) {
            progress[i] = 0f
        }
        // Every download is enqueued up front. Completion order is set by the Downloader, not by
        // this loop.
        for (i in filenameList.indices) {
            downloadFile(scope, jsonEntity, filenameList[i], dirPath, i, progress)
        }
    }

    /**
     * 提取文件名
     * 得到文件名
     * @param name
     */
    private fun extractFileName(name: String): String {
        // Keeps the text after the last slash, so "res/img/a.png" gives "a.png". With no slash,
        // lastIndexOf returns -1, so the whole name is kept.
        return name.substring(name.lastIndexOf("/") + 1)
    }

    private fun openAlbumForTemplate(
        component: ViewComponent,
        theme: ThemeInfo,
        activityClass: Class<out Activity>,
        builder: TplJsonParseInfo
    ) {
        // Only market templates open the album; for any other theme this call does nothing.
        if (!theme.isTemplateMarket) {
            return
        }
        val params = AlbumOpenParams()
        // For example, importSourceCount 3 gives MULTIPLE, while 1 or 0 gives SINGLE.
        params.setSelectMode(if (builder.importSourceCount > 1) {
            AlbumUIStyleConfig.SelectModel.MULTIPLE
        } else {
            AlbumUIStyleConfig.SelectModel.SINGLE
        })
        params.setScanType(builder.scanType)
        params.unsetMaxVideoDuration()
        params.setNeedFaceAction(builder.isNeedFaceCheck)
        params.setMaxImageCount(builder.allowImportImgCount)
        params.setMaxVideoCount(builder.allowImportVideoCount)
        params.setMaxSelectCount(builder.importSourceCount)
        // isAlbum decides what the album does after selection: make the cloud template or go to
        // album editing.
        params.nextActionConfig.nextAction =
            if (builder.isAlbum) AlbumNextActionConfig.NextAction.OPERATION_MAKE_CLOUD_TPL
            else AlbumNextActionConfig.NextAction.OPERATION_ALBUM_EDIT

        // The theme is attached as the album's extras, which carries it into the selected next
        // action.
        params.setExtras(listOf(theme))
        MediaEntry.openCommonAlbum(
            component.theActivity,
            activityClass,
            params
        )
    }

    private fun openEditor(
        component: ViewComponent,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        theme: ThemeInfo
    ) {
        // The operation type is written onto theme before the album-type checks below read theme.
        val builder = cloudRenderJsonParser.buildParseInfo(jsonEntity)
        theme.setOperationType(builder.operationType)
        val mediaCoreActivityClass = appRouteAPI.getMediaCoreActivityClass()
        if (theme.isTplAlbumEditType || theme.isTplAlbumType) {
            // 相册模板
            openAlbumForTemplate(component, theme, mediaCoreActivityClass, builder)
            return
        }
        // Reached only for non-album template types.
        MediaEntry.openTemplateMaker(
            component.theActivity,
            mediaCoreActivityClass,
            theme,
            null
        )
    }

    /**
     * Returns null when metadata is null or is not valid JSON, and an empty list when there is no
     * "resources" key. Otherwise it returns the non-empty "filename" values in order. Example:
     * resources [{"filename":"x/a.png"},{"k":1},{"filename":""}] gives ["x/a.png"]. A non-object
     * entry makes getJSONObject throw, which turns the whole result into null.
     */
    private fun parseResourceFilenames(jsonEntity: CloudRenderTplResourceJsonEntity): List<String>? {
        val metaData: String = jsonEntity.metadata ?: return null
        var filenameList: List<String>? = null
        try {
            val json = JSONObject(jsonEntity.metadata)
            val parsedList = ArrayList<String>()
            if (!json.has("resources")) {
                return parsedList
            }
            val arrays = json.getJSONArray("resources")
            for (i in 0 until arrays.length()) {
                val entity = arrays.getJSONObject(i)
                if (entity.has("filename")) {
                    val filePath: String? = entity.getString("filename")
                    if (!filePath.isNullOrEmpty()) {
                        parsedList.add(filePath)
                    }
                }
            }
            filenameList = parsedList
        } catch (e: JSONException) {
            logcat.warn(e)
        }
        return filenameList
    }

    /**
     * Retries only while the network check passes. retryCount is shared by every file in a run, so
     * MAX_RETRY limits total retries, not retries per file. With counts 0, 1 and 2 the download is
     * retried; the fourth error fails the run.
     */
    private fun retryDownload(
        scope: ProducerScope<OpenCloudTplMakeState>,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        url: String,
        dirPath: String,
        index: Int,
        progress: Array<Float?>
    ) {
        val checkNetworkResult = appRouteAPI.checkNetwork(null)
        if (checkNetworkResult) {
            if (retryCount < MAX_RETRY) {
                logcat.debug("未超出最大次数，继续重试 ： retry num : " + retryCount)
                retryCount++
                downloadFile(scope, jsonEntity, url, dirPath, index, progress)
            } else {
                logcat.debug("超出最大次数，继续抛出异常，不进行重试")
                ToastHelper.showAppResToast(R.string.tpl_download_file_res_error)
                scope.trySend(DownloadFailure)
                scope.close()
            }
        } else {
            ToastHelper.showAppResToast(R.string.tpl_download_file_no_network)
            scope.trySend(DownloadFailure)
            scope.close()
        }
    }

    private fun downloadFile(
        scope: ProducerScope<OpenCloudTplMakeState>,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        url: String,
        dirPath: String,
        index: Int,
        progress: Array<Float?>
    ) {
        // This is repeated for each file and for each retry, since retries call back into this
        // method.
        if (!StorageUtils.hasEnoughSpace(100)) {
            //空间不足
            ToastHelper.showAppResToast(R.string.storage_space_running_out)
            scope.close()
            return
        }
        val filename = extractFileName(url)
        val downloader = Downloader.getInstance()
        val listener = object : TransferListener {

            override fun onStart(info: CacheState) {}

            override fun onTransfer(info: CacheState) {}

            // A file retried after an error is counted only once, on the end that reports
            // completion.
            override fun onEnd(info: CacheState) {
                when {
                    info.isComplete() -> {
                        downloadCount++
                        onFileDownloadComplete(scope, jsonEntity, progress)
                    }
                    // Only STATE_ERROR triggers a retry. Any other incomplete end neither counts
                    // nor retries, and the flow stays open at awaitClose.
                    info.getState() == CacheState.STATE_ERROR -> {
                        retryDownload(scope, jsonEntity, url, dirPath, index, progress)
                    }
                }
            }
        }
        // 下载前先删除已存在的同名文件
        File(dirPath, filename).apply {
            if (exists()) {
                delete()
            }
        }
        // Deleting the file first ensures the file under this name comes only from this enqueue.
        downloader.enqueueFile(dirPath, filename, listener, url, false)
    }

    /**
     * On full success the order is ResourceLoading, RenderJsonSuccess,
     * DownloadCloudRenderTplResSuccess, Success. A ClientError while fetching the JSON emits
     * Failed and ends the flow before any download.
     */
    @MainThread
    override fun openTplMakeFlow(tplEntity: MTopicEntity, orderId: String?):
            Flow<OpenCloudTplMakeState> {
        return flow<OpenCloudTplMakeState> {
            val jsonEntity = try {
                templateResourceDataRepo.getResourceJson(tplEntity.id)
            } catch (e: ClientError) {
                emit(Failed)
                null
            } ?: return@flow
            // The counters are reset per collection, after the JSON has arrived and before any
            // download is enqueued.
            retryCount = 0
            downloadCount = 0
            val resourceFilenames = parseResourceFilenames(jsonEntity)
            emit(RenderJsonSuccess(jsonEntity, resourceFilenames))
        }.flatMapConcat(::toDownloadFileFlow).flatMapConcat {
            toDownloadFontFlow(it, tplEntity, orderId)
        }.onStart {
            emit(ResourceLoading)
        }.catch { error ->
            if (error !is ClientError) {
                logcat.warn(error)
            }
            emit(Failed)
        }

    }

    /**
     * 下载资源文件
     */
    private suspend fun toDownloadFileFlow(state: OpenCloudTplMakeState): Flow<OpenCloudTplMakeState> =
        if (state is RenderJsonSuccess) {
            // With no filenames (null or empty), success is sent and the channel closed at once.
            // Otherwise awaitClose suspends until a download callback closes the scope.
            callbackFlow<OpenCloudTplMakeState> {
                //是否存在资源文件
                if (state.downloadUrls.isNullOrEmpty()) {
                    logcat.debug("不存在需要下载的云端渲染模板资源文件")
                    send(DownloadCloudRenderTplResSuccess(state.jsonEntity))
                    close()
                } else {
                    // 接下来下载工程资源文件
                    downloadAllResources(this, state.jsonEntity.id ?: "", state.downloadUrls, state.jsonEntity)
                    awaitClose()
                }
            }.onEach {
                logcat.debug("上游的文件下载数据发送：$it")
                awaitFrame()
            }.catch {
                logcat.debug("捕获到上游异常 : \n $it \n 分发下载失败状态")
                emit(DownloadFailure)
            }.onStart {
                logcat.debug("在下载流发送前，发送上游的云端资源完成状态数据 : \n $state")
                emit(state)
            }.buffer(0, BufferOverflow.DROP_OLDEST)
        } else {
            flowOf(state)
        }

    /**
     * 下载字体文件
     */
    private fun toDownloadFontFlow(
        state: OpenCloudTplMakeState,
        tplEntity: MTopicEntity,
        orderId: String?
    ): Flow<OpenCloudTplMakeState> {
        // Waits 400 ms, downloads tplEntity.fonts, then waits 100 ms before Success. Success
        // carries the JSON entity, the template and the orderId.
        return if (state is DownloadCloudRenderTplResSuccess) {
            flow<OpenCloudTplMakeState> {
                delay(100)
                delay(300)
                fontListUseCase.downloadFontFile(tplEntity.fonts)
                delay(100)
                emit(Success(state.jsonEntity, tplEntity, orderId))
            }.onStart {
                logcat.debug("在下载字体的数据流发送前，发送上游的下载成功状态数据 : \n $state")
                emit(state)
            }.buffer(0, BufferOverflow.DROP_OLDEST)
        } else {
            flowOf(state)
        }
    }

    /**
     * 某一个文件下载完成后
     * 如果所有文件都已经下载完成
     * 则执行回调
     */
    private fun onFileDownloadComplete(
        scope: ProducerScope<OpenCloudTplMakeState>,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        progress: Array<Float?>
    ) {
        // Fires on the completion that brings the count up to the file count. With 3 files, the
        // third completion sends the success state and closes the scope.
        if (downloadCount == progress.size) {
            scope.trySend(DownloadCloudRenderTplResSuccess(jsonEntity))
            scope.close()
        }
    }

    /**
     * Saves the template type and starts the resource download. UserMakerNewTplEvent is posted
     * from that download's callback, except for AE templates. It then builds the ThemeInfo and
     * opens the editor, first showing a face detection tip when any restraint needs a portrait.
     */
    override fun startCloudTplMake(
        component: ViewComponent,
        jsonEntity: CloudRenderTplResourceJsonEntity,
        tplEntity: MTopicEntity,
        orderId: String?
    ) {
        // 保存模板资源
        templateResourceDataRepo.saveTemplateType(tplEntity.id, tplEntity.type)
        templateResourceDataRepo.downloadTplResource(tplEntity.id) {
            if (!tplEntity.isAETemplate) {
                EventBus.getDefault().post(UserMakerNewTplEvent())
            }
        }
        val dirPath = TplDownloadFileHelper.getTplFolderPath(tplEntity.id)
        // 组装模板载体对象
        val theme = templateMediaInfoBuilder.buildThemeInfo(tplEntity, dirPath, orderId, jsonEntity)
        // The event is reported before the null check, so it is sent even when no theme can be
        // built.
        appRouteAPI.reportEvent("start_making_video")
        if (theme == null) {
            return
        }
        val faceCount = FaceCheckHelper.countRestraintsNeedingPortrait(theme.restraint)
        // 是否显示人脸检测提示框
        if (faceCount > 0) {
            with(FaceDetectionTipDialog(component, faceCount)
            ){
                setOnFaceRecognitionTipListener(object : FaceDetectionTipDialog.OnFaceRecognitionTipListener {
                    override fun onConfirm() {
                        openEditor(component, jsonEntity, theme)
                    }
                })
                performShow()
            }
        } else {
            openEditor(component, jsonEntity, theme)
        }
    }


    /**
     * The retry limit applies per run of openTplMakeFlow, across all of its files.
     */
    companion object {
        /**
         * 最大重试次数
         */
        private const val MAX_RETRY = 3
    }
}
