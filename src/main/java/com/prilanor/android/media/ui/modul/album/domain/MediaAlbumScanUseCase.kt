/*
 * Scans device media with MediaScanner under a configurable filter. It keeps the last bucket map
 * so that list positions can later be turned back into MediaFile objects. applyOpenParams and
 * setMimeTypes must run before scanMedia, because the config and the MIME array are notNull
 * delegates that throw if read unset. scanMedia suspends until the loader callback delivers the
 * bucket map and folder order. The map is cached for findMediaFile, getSelectedFiles and
 * getBucketFiles, which return null before a scan.
 */
package com.prilanor.android.media.ui.modul.album.domain

import android.content.Context
import androidx.collection.ArrayMap
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumFileItemBean
import com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumPreviewItemBean
import com.prilanor.android.media.ui.modul.album.data.AlbumOpenParams
import com.prilanor.android.media.ui.modul.album.data.AlbumScanConfig
import com.prilanor.android.module.common.tools.createLazy
import com.selnelio.tools.content.MediaFile
import com.selnelio.tools.content.MediaScanner
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.math.min
import kotlin.properties.Delegates

class MediaAlbumScanUseCase {

    private val scanConfigProperty = Delegates.notNull<AlbumScanConfig>()
    /**
     * Reading this before applyOpenParams throws IllegalStateException.
     */
    private var albumScanConfig by scanConfigProperty

    /**
     * When true, GIF images are rejected, and in scan type 1 WebP files are rejected too.
     */
    private var needReviewSource = false

    private var bucketFilesByName: Map<String, List<MediaFile>>? = null

    private fun createScanFilter() = object : MediaScanner.MediaFilter {
        override fun onFilter(file: MediaFile): Boolean {
            return when (albumScanConfig.scanType) {
                1 -> {
                    //过滤图片
                    val isGif = file.uri.endsWith("gif") || file.mimeType.endsWith("webp")
                    if (needReviewSource && isGif) {
                        return false
                    }
                    // Images must pass the MIME filter, have type 1, and have a shorter side
                    // strictly above imgFileMinMeasure. With 720, a 720x1280 image is rejected and
                    // a 721x1280 image is kept.
                    file.defaultFilter(*supportMimeTypes) &&
                            1 == file.type &&
                            (min(file.width, file.height) > albumScanConfig.imgFileMinMeasure)
                }

                16 -> {
                    //过滤视频
                    if (2 != file.type) {
                        return false
                    }
                    // A maxDuration of -1 means there is no upper bound. Otherwise both ends are
                    // inclusive, so with 3000..60000 both 3000 and 60000 pass.
                    val isCorrectDuration = if (albumScanConfig.maxDuration == -1L) {
                        file.duration >= albumScanConfig.minDuration
                    } else {
                        file.duration in albumScanConfig.minDuration..albumScanConfig.maxDuration
                    }
                    file.defaultFilter(*supportMimeTypes) &&
                            2 == file.type &&
                            isCorrectDuration
                }

                // Mixed mode judges videos only by duration and images only by size and the GIF
                // rule. supportMimeTypes is consulted only for other file types.
                17 -> {
                    //过滤图片和视频
                    if (2 == file.type) {
                        val isCorrectDuration = if (albumScanConfig.maxDuration == -1L) {
                            file.duration >= albumScanConfig.minDuration
                        } else {
                            file.duration in albumScanConfig.minDuration..albumScanConfig.maxDuration
                        }

                        isCorrectDuration
                    } else if (file.type == 1) {
                        //过滤图片
                        if (needReviewSource && file.uri.endsWith("gif")) {
                            return false
                        }
                        min(file.width, file.height) > albumScanConfig.imgFileMinMeasure
                    } else {
                        file.defaultFilter(*supportMimeTypes)
                    }
                }

                else -> true
            }
        }
    }

    /**
     * Built once on first use. Changes made later by applyOpenParams are still honoured, because
     * the filter reads the fields each time it is called.
     */
    private val scanFilterLazy = createLazy {
        createScanFilter()
    }

    private val scanFilter by scanFilterLazy

    private val mimeTypesProperty = Delegates.notNull<Array<String>>()
    private var supportMimeTypes by mimeTypesProperty

    /**
     * Must precede scanMedia, since the scan and its filter read albumScanConfig.
     */
    fun applyOpenParams(openParams: AlbumOpenParams) {
        albumScanConfig = openParams.scanConfig
        needReviewSource = openParams.nextActionConfig.isNeedReviewSource
    }

    /**
     * Suspends until MediaLoader.onResult fires, then resumes with the bucket map and the ordered
     * folder names.
     */
    suspend fun scanMedia(context: Context) = suspendCancellableCoroutine<Pair<Map<String, List<MediaFile>>, List<String>>> { continuation ->
        MediaScanner.scanWithCache(
            context,
            null,
            albumScanConfig.scanType,
            albumScanConfig.assortMode,
            albumScanConfig.orderType,
            false,
            scanFilter,
            null,
            object : MediaScanner.MediaLoader {
                override fun onResult(
                    bucketArray: ArrayMap<String, ArrayList<MediaFile>>,
                    folderList: ArrayList<String>
                ) {
                    // Cached before resuming, so lookups made right after scanMedia returns
                    // already see this map.
                    bucketFilesByName = bucketArray
                    continuation.resume(bucketArray to folderList)
                }
            }
        )
    }

    fun setMimeTypes(mimeTypes: Array<String>) {
        supportMimeTypes = mimeTypes
    }

    /**
     * Returns null if no scan has finished, the bucket is unknown, or the index is out of range.
     */
    fun findMediaFile(itemBean: MediaAlbumFileItemBean): MediaFile? {
        return bucketFilesByName
            ?.get(itemBean.bucket)
            ?.getOrNull(itemBean.bucketListIndex)
    }

    fun getSelectedFiles(selectedList: List<MediaAlbumPreviewItemBean>): List<MediaFile>? {
        if (null == bucketFilesByName) {
            return null
        }

        // Every selected item must resolve. If any is missing, the whole result is null rather
        // than a partial list, so three selections with one stale index give null.
        return selectedList
            .mapNotNull { selected ->
                bucketFilesByName?.get(selected.bucket)?.getOrNull(selected.bucketListIndex)
            }
            .let { fileList ->
                if (fileList.size == selectedList.size) fileList else null
            }
    }

    /**
     * Returns null before any scan or for a bucket name the scan did not produce.
     */
    fun getBucketFiles(bucketName: String): List<MediaFile>? {
        return bucketFilesByName
            ?.get(bucketName)
    }
}
