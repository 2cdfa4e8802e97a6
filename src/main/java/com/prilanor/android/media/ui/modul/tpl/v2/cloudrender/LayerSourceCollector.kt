/*
 * Turns the template's media and text layers into render source entries for a cloud render request
 * and registers media files with the uploader. collectSources builds sourceInfos from the source
 * manager. applyCropResults and applyFilePaths then rewrite media paths and hashes in those
 * entries, so they do nothing until collectSources has run. checkTextFilled is a separate check
 * that text linked from media layers is not empty. This class only reads srcIds, to mark media
 * entries whose srcId is already in the set.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import androidx.annotation.ColorInt
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo
import com.prilanor.android.media.ui.modul.tpl.RenderSourceInfo
import com.prilanor.android.media.ui.modul.tpl.RenderTextSourceInfo
import com.prilanor.android.module.common.helper.ToastHelper
import selnelio.medialib.tpl.v2.protocol.source.TplMediaSource
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import java.io.File

/**
 * Collects source information for cloud rendering
 */
internal class LayerSourceCollector(private val fileUploader: CloudRenderFileUploader) {

    private val logcat = Logcat.obtain(this)
    val srcIds = mutableSetOf<String>()
    /**
     * Replaced on each collectSources call and null before the first one; the apply methods and
     * isSourcesEmpty treat null like an empty list.
     */
    var sourceInfos: List<RenderSourceInfo>? = null
        private set

    /**
     * Checks that every text layer linked to a media source has text
     */
    fun checkTextFilled(sourceManager: TplSourceManager): Boolean {
        val mapEntries = sourceManager.sourcesById

        var ret = true
        // A media source whose dstId names a text holder with empty text fails the check. The loop
        // stops at the first such source, so only one toast is shown.
        for (holder in sourceManager.sources) {
            if (holder.isMedia) {
                val mediaSource = (holder.source as? TplMediaSource) ?: continue
                if (!mediaSource.dstId.isNullOrEmpty()) {
                    // 获取对应text的数据
                    val textHolder = mapEntries[mediaSource.dstId]
                    if (textHolder?.isText == true && textHolder.textEditHolder.text.isNullOrEmpty()) {
                        ret = false
                        break
                    }
                }
            }
        }

        if (!ret) {
            ToastHelper.showAppToast("请输入文字~")
        }
        return ret
    }

    /**
     * Collects source information from all holders
     */
    fun collectSources(
        sourceManager: TplSourceManager,
        tplDir: String,
        hasWaterMark: Boolean
    ) {
        val allSources = mutableListOf<RenderSourceInfo>()

        // Holders that are neither media nor text are skipped.
        for (holder in sourceManager.sources) {
            when {
                holder.isMedia -> {
                    addMediaSource(holder, allSources, tplDir)
                }
                holder.isText -> {
                    addTextSource(holder, allSources, hasWaterMark)
                }
            }
        }

        this.sourceInfos = allSources
    }

    /**
     * Adds media source information
     */
    private fun addMediaSource(
        holder: TplSourceHolder<*>,
        allSources: MutableList<RenderSourceInfo>,
        outputPathByTpl: String
    ) {
        val mediaSource = holder.source as TplMediaSource

        val srcPath = if (holder.isVideoSegment) {
            holder.resourceUrl
        } else {
            holder.mediaEditHolder.path
        }

        // Media is skipped unless its edited file exists, a path is known and that path is not the
        // template's own file in tplDir.
        val mediaHasReplace = holder.mediaEditHolder.fileExists()
        if (!mediaHasReplace) {
            return
        }

        if (srcPath == null) {
            return
        }

        // 过滤原来的tpl文件
        if (srcPath.contentEquals("${outputPathByTpl}${File.separator}${mediaSource.filename}")) {
            return
        }

        val srcType: String
        // Video segments and media type 2 go out as video and are registered with the uploader
        // right away; images are registered only later, through applyCropResults.
        if (holder.isVideoSegment || holder.mediaEditHolder.mediaType == 2) {
            srcType = "video"
            fileUploader.addFile(srcPath, "video")
        } else {
            srcType = "image"
        }

        // 再添加资源信息
        // 查看大图源是否已经存在
        val isExistWaterSrcId = srcIds.contains(mediaSource.srcId)

        // Only video segments carry their segment transform.
        if (holder.isVideoSegment) {
            allSources.add(
                RenderMediaSourceInfo(
                    mediaSource.srcId,
                    srcType,
                    srcPath,
                    hashString(srcPath),
                    isExistWaterSrcId,
                    holder.videoSegmentTransform
                )
            )
        } else {
            allSources.add(
                RenderMediaSourceInfo(
                    mediaSource.srcId,
                    srcType,
                    srcPath,
                    hashString(srcPath),
                    isExistWaterSrcId
                )
            )
        }
    }

    /**
     * Adds text source information
     */
    private fun addTextSource(
        holder: TplSourceHolder<*>,
        allSources: MutableList<RenderSourceInfo>,
        hasWaterMark: Boolean
    ) {
        val textSource = holder.textEditHolder
        // hasWaterMark is passed unchanged into each text entry.
        val attributes = RenderTextSourceInfo.Attributes(
            textSource.fontName,
            toColorHex(textSource.color),
            textSource.strokeWidth,
            toColorHex(textSource.strokeColor)
        )

        allSources.add(
            RenderTextSourceInfo(
                holder.source.srcId,
                "text",
                textSource.text,
                holder.source.usageName,
                hasWaterMark,
                attributes
            )
        )
    }

    /**
     * Converts color integer to hex string
     */
    private fun toColorHex(@ColorInt color: Int): String {
        // Drops the alpha and keeps six color digits. Example: 0xFF112233 gives "#112233".
        return "#" + String.format("%06x", color and 0xFFFFFF)
    }

    /**
     * Generates hash for a file path
     */
    private fun hashString(s: String): String {
        // Returns the decimal String.hashCode of the path; for example "a" gives "97".
        return s.hashCode().toString()
    }

    /**
     * Updates media source paths with crop results
     */
    fun applyCropResults(cropResultMap: Map<String, String>) {
        if (sourceInfos.isNullOrEmpty()) {
            return
        }

        for (source in sourceInfos!!) {
            if (source !is RenderMediaSourceInfo) {
                continue
            }

            // Crop results are keyed by srcId and url joined with an underscore: srcId s1 and url
            // /a.jpg look up "s1_/a.jpg". A missing or empty new path leaves the entry unchanged.
            val srcPath = source.srcId + "_" + source.url
            val newPath = cropResultMap[srcPath] ?: continue

            if (newPath.isEmpty()) {
                continue
            }

            logcat.debug("srcPath: ${source.url}, newPath: $newPath")

            // Hash and url change together so the hash keeps matching the path. The new file is
            // registered with the uploader under the entry's type.
            source.fileHash = hashString(newPath)
            source.url = newPath

            // 记录文件
            fileUploader.addFile(newPath, source.type)
        }
    }

    /**
     * Replaces media source paths using the given map
     */
    fun applyFilePaths(filesMap: Map<String, String>) {
        if (sourceInfos.isNullOrEmpty()) {
            return
        }

        for (source in sourceInfos!!) {
            if (source !is RenderMediaSourceInfo) {
                continue
            }

            // Unlike crop results, this map is keyed by the current url alone, and the new file is
            // not registered with the uploader.
            val newPath = filesMap[source.url] ?: continue
            if (newPath.isEmpty()) {
                continue
            }

            logcat.debug("srcPath: ${source.url}, newPath: $newPath")

            source.url = newPath
            source.fileHash = hashString(newPath)
        }
    }

    /**
     * Checks if a source ID is in the existing set
     */
    fun containsSrcId(srcId: String): Boolean {
        return srcId in srcIds
    }

    /**
     * Checks if source list is empty
     */
    fun isSourcesEmpty(): Boolean {
        return sourceInfos.isNullOrEmpty()
    }
}
