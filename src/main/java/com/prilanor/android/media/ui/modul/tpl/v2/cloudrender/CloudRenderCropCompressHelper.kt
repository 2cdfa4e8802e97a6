/*
 * Prepares a template's sources for cloud rendering by producing a local file path for each one,
 * keyed by "srcId_originalPath". Image paths come either from compressing the source file down to
 * a maximum side or from redrawing the source's first layer through its edit matrix into a new
 * PNG. Each public method looks up holders by srcId in the source manager and skips entries that
 * have no holder. Each one returns null for an empty input list, and an empty map when no entry
 * qualifies. New files are written to the cloud render cache work directory.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Canvas
import android.graphics.Paint
import androidx.annotation.WorkerThread
import com.prilanor.android.file.FileKits
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.bitmap.BitmapKits
import com.prilanor.android.media.bitmap.compress.CompressParams
import com.prilanor.android.media.bitmap.compress.ImageCompressor
import com.prilanor.android.media.ui.common.file.MediaPrepare
import com.prilanor.android.media.ui.common.file.WorkSpace
import com.prilanor.android.media.ui.modul.tpl.RenderMediaSourceInfo
import com.prilanor.android.media.ui.modul.tpl.RenderSourceInfo
import com.prilanor.android.media.ui.modul.tpl.v2.data.dto.SingleEffectSourceInfo
import selnelio.medialib.tpl.TplHelper
import selnelio.medialib.tpl.v2.protocol.source.Effect
import selnelio.medialib.tpl.v2.source.TplSourceHolder
import selnelio.medialib.tpl.v2.source.TplSourceManager
import java.io.File

internal class CloudRenderCropCompressHelper {

    private val logger = Logcat.forInstance(this)

    /**
     * 图片素材压缩
     */
    @WorkerThread
    fun cropRenderSources(sourceManager: TplSourceManager, sourcesInfoList: List<RenderSourceInfo>): Map<String, String>? {
        // An empty list gives null, which differs from the empty map returned when no item
        // qualifies.
        if (sourcesInfoList.isEmpty()) return null
        val resultMap = hashMapOf<String, String>()
        val sourcesById = sourceManager.sourcesById
        for (sourceInfo in sourcesInfoList) {
            // Only media sources of type "image" get an entry. Other entries are skipped without a
            // value.
            if (sourceInfo !is RenderMediaSourceInfo) continue
            if (sourceInfo.type != "image") continue
            val holder = sourcesById[sourceInfo.srcId] ?: continue

            val cropPath = compressSourceImageFile(holder)

            // The key joins srcId and url with an underscore, e.g. "a1" and "/x.jpg" give
            // "a1_/x.jpg". The value may equal the original path when no compression happened. A
            // repeated key overwrites the earlier value.
            resultMap["${sourceInfo.srcId}_${sourceInfo.url}"] = cropPath

            logger.debug("srcPath: ${sourceInfo.url}, cropPath: $cropPath")
        }

        return resultMap
    }

    /**
     * 图片素材压缩，视频素材保留原路径
     */
    @WorkerThread
    fun cropEffectSources(sourceManager: TplSourceManager, effectSourceList: List<SingleEffectSourceInfo>): Map<String, String>? {
        if (effectSourceList.isEmpty()) return null
        val resultMap = hashMapOf<String, String>()
        val sourcesById = sourceManager.sourcesById
        for (effectInfo in effectSourceList) {
            // Images are compressed, videos map to their own path unchanged, and any other
            // fileType is left out of the map.
            if (effectInfo.fileType == "image") {
                val holder = sourcesById[effectInfo.srcId] ?: continue

                val cropPath = compressSourceImageFile(holder)
                resultMap["${effectInfo.srcId}_${effectInfo.localFilePath}"] = cropPath

                logger.debug("srcPath: ${effectInfo.localFilePath}, cropPath: $cropPath")

            } else if (effectInfo.fileType == "video") {
                resultMap["${effectInfo.srcId}_${effectInfo.localFilePath}"] = effectInfo.localFilePath
            }
        }

        return resultMap
    }

    @WorkerThread
    fun renderImageSources(sourceManager: TplSourceManager, sourcesInfoList: List<RenderSourceInfo>): Map<String, String>? {
        if (sourcesInfoList.isEmpty()) return null
        val resultMap = hashMapOf<String, String>()
        val sourcesById = sourceManager.sourcesById
        // One Canvas and Paint are shared by every source. renderLayerToFile binds a new bitmap to
        // the canvas on each call.
        val canvas = Canvas()
        val paint = TplHelper.createTextPaint()
        paint.isAntiAlias = true

        for (sourceInfo in sourcesInfoList) {
            if (sourceInfo !is RenderMediaSourceInfo) continue
            if (sourceInfo.type != "image") continue
            val holder = sourcesById[sourceInfo.srcId] ?: continue

            val renderPath = renderLayerToFile(holder, sourceManager, canvas, paint)
            if (renderPath != null) {
                resultMap["${sourceInfo.srcId}_${sourceInfo.url}"] = renderPath

                logger.debug("srcPath: ${sourceInfo.url}, cropPath: $renderPath")
            } else {
                // Rendering stops at the first source that has no layers, and the map holds only
                // the entries rendered before it.
                break
            }
        }

        return resultMap
    }

    @WorkerThread
    private fun compressSourceImageFile(holder: TplSourceHolder<*>): String {
        var srcImgPath = holder.mediaEditHolder.path
        var destImgPath = srcImgPath

        val srcEffects = holder.source.effects
        // Sources with a head-segment or matte effect get a smaller limit. For example, a
        // 3000x2000 image with a matte gives 1280, and since 3000 > 1280 it is compressed. An
        // 1800x1200 image without such an effect gives 1920, so the original path is returned.
        val maxSide = if (hasHeadOrMatteEffect(srcEffects)) {
            1280
        } else {
            1920
        }

        logger.debug("compressSourceImageFile size limit: $maxSide")

        val meta = BitmapKits.readMeta(srcImgPath)
        // The longer side is the one compared against the limit.
        val maxSrcSize = meta.width.coerceAtLeast(meta.height)
        if (maxSrcSize <= maxSide) {
            // 不超过限值，无需超配
            return destImgPath
        }

        // The destination path is chosen before the format check, so an unsupported format returns
        // early without writing to it.
        destImgPath = newCacheFilePath()
        val compressParams = CompressParams()
        compressParams.baseDimension = maxSide
        val imageType = BitmapKits.getImageType(srcImgPath)
        // Only jpg and png are compressed. Any other type returns the original path.
        compressParams.format = when (imageType) {
            "jpg" -> CompressFormat.JPEG
            "png" -> CompressFormat.PNG
            else -> {
                logger.debug("该图片格式暂不支持压缩：${imageType}, path：${srcImgPath}")
                return srcImgPath
            }
        }
        val compressResult = ImageCompressor.compress(srcImgPath, compressParams)
        // A result whose size is still over the base dimension is dropped and treated like a
        // failed compression.
        val newCompressResult = if (compressResult != null && compressResult.isWithinBaseDimension(compressParams)) {
            compressResult
        } else {
            null
        }

        // If compression is rejected or the write fails, srcImgPath still holds the original path.
        // Callers can only tell whether compression happened by comparing paths.
        if (newCompressResult != null) {
            val writeSuccess = FileKits.writeStream(newCompressResult.stream, destImgPath)

            if (writeSuccess) {
                srcImgPath = destImgPath
                logger.info("smartCompress success: $destImgPath")
            }
        }

        return srcImgPath
    }

    /**
     * Returns true at the first effect that is a head segment or a matte, and false for an empty
     * list.
     */
    private fun hasHeadOrMatteEffect(srcEffects: List<Effect>): Boolean {
        var hasHeadOrMatte = false
        for (effect in srcEffects) {
            if (effect.isHeadSegment || effect.isMatte) {
                hasHeadOrMatte = true
                break
            }
        }
        return hasHeadOrMatte
    }

    @WorkerThread
    private fun renderLayerToFile(holder: TplSourceHolder<*>, sourceManager: TplSourceManager, canvas: Canvas,
                                  paint: Paint): String? {
        val source = holder.source
        val allLayers = sourceManager.getLayers(holder)

        // A null or empty layer list gives null, which makes renderImageSources stop.
        if (allLayers == null || allLayers.isEmpty()) return null

        // Only the first layer is drawn.
        val layerBitmap = holder.getImportBitmap(allLayers[0], false)

        // The output is sized to the source's own width and height in ARGB_8888.
        val canvasBitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888).also {
            canvas.setBitmap(it)
        }

        val editMatrix = holder.mediaEditHolder.matrix
        // The edit matrix is applied before drawing, so the srcRect-to-dstRect mapping is
        // transformed by the user's edit.
        canvas.setMatrix(editMatrix)

        canvas.drawBitmap(layerBitmap, holder.srcRect, holder.dstRect, paint)

        val destPath = newCacheFilePath()
        BitmapKits.saveBitmap(destPath, canvasBitmap, CompressFormat.PNG)

        // The canvas bitmap is recycled once saved, and a new one is created on the next call.
        canvasBitmap.recycle()

        return destPath
    }

    private fun newCacheFilePath(): String {
        // The file name is the current time in milliseconds, under the cloud render cache work
        // directory.
        return MediaPrepare.getWorkDir(WorkSpace.CLOUD_RENDER_CACHE) + File.separator + System.currentTimeMillis() + ".png"
    }
}
