/*
 * Builds a cloud render task from a theme template and the user's chosen media files, reporting
 * progress as a flow of album data states. initTheme must run first, because it sets the template
 * config that every later step reads. submitCloudRenderTask imports the media and collects layer
 * sources. It then reviews those sources, crops images on the IO dispatcher and uploads local
 * files when there are any. Finally it submits the task. The collector and this class share one
 * uploader instance.
 */
package com.prilanor.android.media.ui.modul.album.domain

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.basic.MediaFragment
import com.prilanor.android.media.ui.modul.album.MediaAlbumCloudTplDataState
import com.prilanor.android.media.ui.modul.album.MediaAlbumDataState
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderCropCompressHelper
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderFileUploader
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderSourceReviewer
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderTaskSubmitter
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.LayerSourceCollector
import com.prilanor.android.module.common.tools.createLazy
import com.selnelio.tools.content.MediaFile
import selnelio.medialib.media.meta.ThemeInfo
import selnelio.medialib.tpl.v2.TplConfig
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

class MediaAlbumCloudTplMakeUseCase {
    private val logger: Logcat = Logcat.forObject(this)

    /**
     * Reading themeInfo or tplConfig before initTheme has assigned them throws
     * IllegalStateException.
     */
    var themeInfo: ThemeInfo by Delegates.notNull()
        private set

    var tplConfig: TplConfig by Delegates.notNull()
        private set

    private val fileUploader by createLazy { CloudRenderFileUploader() }

    private val cropHelper by createLazy { CloudRenderCropCompressHelper() }

    /**
     * The collector is built with the same uploader that clearFiles, isEmpty and the upload step
     * later use.
     */
    private val sourceCollector by createLazy { LayerSourceCollector(fileUploader) }

    private val sourceReviewer by createLazy { CloudRenderSourceReviewer() }

    private val taskSubmitter by createLazy { CloudRenderTaskSubmitter() }

    /**
     * 初始化模板
     */
    suspend fun initTheme(themeInfo: ThemeInfo): Boolean {
        this.themeInfo = themeInfo
        this.tplConfig = TplConfig(themeInfo)
        // tplConfig stays assigned even when parsing fails. The Boolean only reports the parse
        // result.
        return tplConfig.parseTplJson()
    }

    private suspend fun FlowCollector<MediaAlbumDataState>.performSubmitCloudRenderTask(
        viewComponent: ViewComponent,
        themeInfo: ThemeInfo
    ) {
        // sourceInfos may be null here; it is passed to the submitter unchanged. A null task is
        // the only failure signal.
        val task = taskSubmitter.submit(viewComponent, themeInfo, sourceCollector.sourceInfos)
        if (task == null) {
            logger.debug("创建云端任务出现异常");
            emit(MediaAlbumCloudTplDataState.SubmitFailure)
        } else {
            emit(MediaAlbumCloudTplDataState.SubmitSuccess(task, themeInfo.cover))
        }

    }

    /**
     * 提交审核素材是否通过审核
     * @return Boolean 提交审核素材是否通过审核， true：通过审核  false:未通过审核
     */
    private suspend fun reviewSources(viewComponent: ViewComponent): Boolean {
        // 无图层资源
        if (sourceCollector.isSourcesEmpty()) return false
        // The non-null assertion relies on isSourcesEmpty having returned false just above.
        val sources = sourceCollector.sourceInfos!!
        val mediaUrlList = ArrayList<String>()
        sources.forEach { mediaLayer ->
            if (mediaLayer is RenderMediaSourceInfo) {
                mediaUrlList.add(mediaLayer.url)
            }
        }

        // Only RenderMediaSourceInfo layers are reviewed. For example, if two layers are both of
        // other types, the list stays empty and review passes without calling the reviewer.
        if (mediaUrlList.isEmpty()) { // 所有图层都过滤掉了
            return true
        }

        return sourceReviewer.reviewSources(viewComponent, mediaUrlList, "")
    }

    /**
     * 提交云端渲染任务
     */
    fun submitCloudRenderTask(
        viewComponent: ViewComponent,
        mediaFile: List<MediaFile>
    ): Flow<MediaAlbumDataState> = flow {
        emit(MediaAlbumCloudTplDataState.Loading)
        // The shared uploader is reset before this run imports media and collects sources.
        fileUploader.clearFiles()
        // 导入素材
        tplConfig.importMediaFile(mediaFile)
        // 收集图层资源
        sourceCollector.collectSources(tplConfig.sourceManager, tplConfig.uri, false)

        if (!reviewSources(viewComponent)) {
            emit(MediaAlbumCloudTplDataState.SourceReviewFailure)
            return@flow
        }

        val layerSources = sourceCollector.sourceInfos

        // 对图片资源进行裁剪
        if (!layerSources.isNullOrEmpty()) {
            // A null crop result leaves the collected sources as they were.
            val cropResult = withContext(Dispatchers.IO) {
                cropHelper.cropRenderSources(tplConfig.sourceManager, layerSources)
            }
            cropResult?.let {
                sourceCollector.applyCropResults(it)
            }
        }

        // When there are no files to upload, the task is submitted directly with the sources as
        // they stand.
        if (fileUploader.isEmpty()) {
            performSubmitCloudRenderTask(viewComponent, themeInfo)
            return@flow
        }

        // 上传相册图片获取savepath
        val savePathMap = fileUploader.uploadImportLocalFiles(viewComponent as MediaFragment)
        // A null map and an empty map are both reported as upload failure.
        if (savePathMap == null || savePathMap.isEmpty()) {
            emit(MediaAlbumCloudTplDataState.UploadFailure)
            return@flow
        }
        // Saved paths are applied to the sources before submission, so the task is built with the
        // uploaded paths.
        sourceCollector.applyFilePaths(savePathMap)
        performSubmitCloudRenderTask(viewComponent, themeInfo)
    }
}
