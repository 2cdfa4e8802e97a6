/*
 * Saves a template entity's media (video, GIF or still image) into the device album and reports
 * progress and outcome as a flow of SaveTplToGalleryState. saveToGallery runs performSaveToGallery
 * on Dispatchers.IO. That method builds a cache directory, an MD5-based file name and a URL. If
 * the Downloader already holds the finished file, it inserts it at once; otherwise it checks the
 * network and follows submitDownload, which turns Downloader listener callbacks into states and
 * cancels the transfer when its flow closes. saveImageToGallery is a separate path that decodes a
 * bitmap with Glide and writes it as a JPEG.
 */
package com.prilanor.android.module.template.domain

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.prilanor.android.componentization.AutoWired
import com.prilanor.android.media.MediaKits
import com.prilanor.android.module.api.AppAPI
import com.prilanor.android.module.common.core.file.AppFileProvider
import com.prilanor.android.module.common.helper.ToastHelper
import com.prilanor.android.module.template.R
import com.prilanor.android.module.template.data.entity.MTopicEntity
import com.prilanor.android.module.template.ui.detail.SaveTplToGalleryState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.selnelio.tools.NetWorkUtils
import com.selnelio.tools.SystemKits
import com.selnelio.tools.http.multipart.TransferListener
import com.selnelio.tools.http.multipart.download.CacheState
import com.selnelio.tools.http.multipart.download.Downloader
import com.selnelio.tools.security.EncryptKits
import com.prilanor.android.componentization.ServiceRegistry
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class SaveTplGalleryUseCase {
    /**
     * Resolved from ServiceRegistry when the use case is constructed; the !! throws if no AppAPI
     * is registered. Its application Context feeds the network check, MediaKits, SystemKits and
     * Glide.
     */
    @AutoWired
    @Transient
    private var appRouteAPI: AppAPI = ServiceRegistry.get(AppAPI::class.java)!!

    /**
     * Returns (directory, file name, URL), all in the "temp" directory. The name is the MD5 of the
     * URL plus an extension chosen by media kind: none for video, ".gif" for GIF, ".jpg"
     * otherwise. Video is tested first, so an entity that also reports isGif is saved as a video.
     */
    private fun buildDownloadTarget(entity: MTopicEntity): Triple<String, String, String> {
        return when {
            entity.isVideo() -> {
                val url = entity.videoUrl.orEmpty()
                Triple(
                    AppFileProvider.getFilePath("temp"),
                    EncryptKits.md5(url, true),
                    url
                )
            }

            entity.isGif() -> {
                val url = entity.imageUrl.orEmpty()
                Triple(
                    AppFileProvider.getFilePath("temp"),
                    EncryptKits.md5(entity.imageUrl ?: url, true) + ".gif",
                    url
                )
            }

            else -> {
                val url = entity.imageUrl.orEmpty()
                Triple(
                    AppFileProvider.getFilePath("temp"),
                    EncryptKits.md5(url, true) + ".jpg",
                    url
                )
            }
        }
    }

    /**
     * Only video goes through insertVideo; the GIF and default branches make the same insertPhoto
     * call with identical arguments.
     */
    private fun insertIntoAlbum(entity: MTopicEntity, filePath: String) {
        when {
            entity.isVideo() -> {
                MediaKits.insertVideo(
                    appRouteAPI.getApplication(),
                    "galleryapp",
                    filePath,
                    "",
                    true
                )
            }

            entity.isGif() -> {
                MediaKits.insertPhoto(
                    appRouteAPI.getApplication(),
                    "galleryapp",
                    filePath,
                    "",
                    true
                )
            }

            else -> {
                MediaKits.insertPhoto(
                    appRouteAPI.getApplication(),
                    "galleryapp",
                    filePath,
                    "",
                    true
                )
            }
        }
    }

    private suspend fun performSaveToGallery(
        entity: MTopicEntity,
        collector: FlowCollector<SaveTplToGalleryState>
    ) {
        val triple = buildDownloadTarget(entity)
        val cacheDir = triple.first
        val fileName = triple.second
        val remoteUrl = triple.third

        // A cache hit skips both the network check and the download, so an already-fetched file
        // can be saved offline.
        if (Downloader.getInstance()
                .isCompleted(cacheDir, fileName, remoteUrl)
        ) {
            insertIntoAlbum(entity, cacheDir + File.separator + fileName)
            ToastHelper.showAppResToast(R.string.save_success)
            // Only one terminal state is emitted on this path; no StartDownload or progress states
            // precede it.
            collector.emit(SaveTplToGalleryState.Success)
            return
        }

        if (!NetWorkUtils.isNetworkAvailable(appRouteAPI.getApplication())) {
            ToastHelper.showNetworkUnavailableToast(appRouteAPI.getApplication())
            collector.emit(SaveTplToGalleryState.Failure)
            return
        }

        // Each downloaded state runs its side effects before being re-emitted to the collector. On
        // Success the file is inserted into the album before the toast and before the emission. A
        // STATE_ERROR end shows two toasts: the resource error from submitDownload and then
        // save_failure here.
        submitDownload(cacheDir, fileName, remoteUrl)
            .onEach { state ->
                when (state) {
                    SaveTplToGalleryState.Failure -> {
                        ToastHelper.showAppResToast(R.string.save_failure)
                    }

                    SaveTplToGalleryState.Success -> {
                        insertIntoAlbum(entity, cacheDir + File.separator + fileName)
                        ToastHelper.showAppResToast(R.string.save_success)
                    }

                    else -> {}
                }
                // Suspends until the next display frame before the state is passed downstream.
                awaitFrame()
            }
            .catch { emit(SaveTplToGalleryState.Failure) }
            .collect(collector)
    }

    /**
     * Cold flow: the file is enqueued only when collection starts. Any close, whether from onEnd
     * or from the collector being cancelled, runs awaitClose and cancels the download by its URL.
     */
    private fun submitDownload(
        fileDir: String,
        fileName: String,
        downloadUrl: String,
    ): Flow<SaveTplToGalleryState> {
        return callbackFlow {
            val listener = object : TransferListener {
                override fun onEnd(info: CacheState) {
                    // Any unfinished end state other than STATE_ERROR closes the flow without
                    // emitting a result.
                    if (info.isComplete) {
                        trySend(SaveTplToGalleryState.Success)
                    } else if (CacheState.STATE_ERROR == info.state) {
                        // STATE_ERROR is reported together with a resource error
                        ToastHelper.showAppResToast(R.string.tpl_download_file_res_error)
                        trySend(SaveTplToGalleryState.Failure)
                    }
                    // Closing after the last trySend ends collection, so at most one Success or
                    // Failure follows the progress states.
                    close()
                }

                override fun onStart(info: CacheState) {
                    trySend(SaveTplToGalleryState.StartDownload(downloadUrl))
                }

                override fun onTransfer(info: CacheState) {
                    // Progress is scaled by 100 for display; for example, 0.42 becomes 42.0.
                    trySend(
                        SaveTplToGalleryState.DownloadProgress(
                            info.progress * 100.0f,
                            downloadUrl
                        )
                    )
                }
            }
            Downloader.getInstance()
                .enqueueFile(fileDir, fileName, listener, downloadUrl, false)
            awaitClose {
                Downloader.getInstance().cancel(downloadUrl)
            }
        }
    }

    /**
     * Decodes imageUrl to a Bitmap, bypassing the memory cache but keeping the decoded resource in
     * the disk cache. It writes the bitmap to temp/<md5>.jpg through SystemKits.saveJpegAndScan,
     * shows a toast and emits one result. Unlike the download path, it neither checks the network
     * nor looks for an existing file.
     */
    private suspend fun saveImageToGallery(
        imageUrl: String,
        collector: FlowCollector<SaveTplToGalleryState>
    ) {
        callbackFlow {
            val fileName = EncryptKits.md5(imageUrl, true) + ".jpg"
            val fileDir = AppFileProvider.getFilePath("temp")
            Glide.with(appRouteAPI.getApplication())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(imageUrl)
                .skipMemoryCache(true)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // A recycled bitmap cannot be written, so it is reported as a failure
                        // instead.
                        if (resource.isRecycled) {
                            ToastHelper.showAppResToast(R.string.save_failure)
                            trySend(SaveTplToGalleryState.Failure)
                            close()
                            return
                        }
                        // Success is emitted without checking any outcome from this call, so an
                        // exception it throws ends in the catch below as Failure.
                        SystemKits.saveJpegAndScan(
                            appRouteAPI.getApplication(),
                            resource,
                            fileDir + File.separator + fileName
                        )
                        ToastHelper.showAppResToast(R.string.save_success)
                        trySend(SaveTplToGalleryState.Success)
                        close()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ToastHelper.showAppResToast(R.string.save_failure)
                        trySend(SaveTplToGalleryState.Failure)
                        close()
                    }

                    // Clearing the load emits nothing and leaves the flow open.
                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })

            // Keeps the callbackFlow alive until one of the Glide callbacks calls close.
            awaitClose { }
        }.catch { emit(SaveTplToGalleryState.Failure) }
            .collect(collector)
    }

    /**
     * Public entry point. Each collection starts a fresh save, and the whole pipeline runs on
     * Dispatchers.IO. The catch turns any exception that escapes, such as one from an album insert
     * on the cache-hit path, into a single Failure.
     */
    fun saveToGallery(tplEntity: MTopicEntity): Flow<SaveTplToGalleryState> {
        return flow {
            performSaveToGallery(tplEntity, this)
        }.catch {
            emit(SaveTplToGalleryState.Failure)
        }.flowOn(Dispatchers.IO)
    }
}
