/*
 * Sets one template source's preview transform from a cloud face-detection result, so that the
 * detected face lands in a fixed framing area of the canvas. handleDetectResult takes the first
 * result entry and passes its face data, with the downloaded file path, to applyFaceTransform.
 * That method reads the file's display size from media metadata, or from bitmap metadata as a
 * fallback, and fits the image to the source canvas. It then maps the face rectangle into canvas
 * space and derives one scale, rotation and translation, which it writes into both the holder's
 * preMatrix and its preTransformer.
 */
package com.prilanor.android.media.ui.modul.tpl.v2.cloudrender

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import com.prilanor.android.data.Size2D
import com.prilanor.android.data.Size2F
import com.prilanor.android.media.bitmap.BitmapKits
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.DetectFaceResult
import com.prilanor.android.media.ui.modul.tpl.v2.data.entity.SingleEffectTaskResultGroupEntity
import com.prilanor.android.mediakits.MediaCoreKits
import com.selnelio.tools.motion.PointUtils
import com.prilanor.android.mediakits.entity.Transformer
import selnelio.medialib.tpl.v2.source.TplSourceHolder

internal class EffectFaceDetectResultHandler {

    /**
     * Writes into scale a per-axis factor that gives dst the aspect ratio of src while still
     * covering dst: each axis gets src/dst times the larger dst/src ratio. Example: src 1000x500
     * and dst 500x500 give ratios 0.5 and 1, max 1, so scale is (2, 1) and dst grows to 1000x500.
     */
    private fun calcScaleFactor(src: Size2D, dst: Size2D, scale: PointF) {
        val distance = Size2F(dst.width * 1f / src.width, dst.height * 1f / src.height)
        val reverseDistance =Size2F(src.width * 1f / dst.width, src.height * 1f / dst.height)
        val max = Math.max(distance.width, distance.height)
        scale.set(reverseDistance.width * max, reverseDistance.height * max)
    }

    private fun applyFaceTransform(holder: TplSourceHolder<*>, path: String, result: DetectFaceResult) {
        val canvasBox = RectF()
        val transformBox = RectF()
        val imageBox = RectF()
        val faceRect = RectF()

        canvasBox.set(0f, 0f, holder.source.width.toFloat(), holder.source.height.toFloat())

        val metaData = MediaCoreKits.readMetaData(path)
        val useVideoKits = metaData.isValid

        if (useVideoKits) {
            imageBox.set(0f, 0f, metaData.displayWidth.toFloat(), metaData.displayHeight.toFloat())
        }
        else {
            val bitmapMeta = BitmapKits.readMeta(path)
            var bitmapMetaWidth: Int
            var bitmapMetaHeight : Int
            // An orientation that is not a multiple of 180 degrees, such as 90, swaps width and
            // height so that imageBox matches the picture as displayed.
            if (bitmapMeta.orientation % 180 != 0) {
                bitmapMetaWidth = bitmapMeta.height
                bitmapMetaHeight = bitmapMeta.width
            }
            else {
                bitmapMetaWidth = bitmapMeta.width
                bitmapMetaHeight = bitmapMeta.height
            }

            imageBox.set(0f, 0f, bitmapMetaWidth.toFloat(), bitmapMetaHeight.toFloat())
        }

        // 在原始图片中脸部位置坐标
        var faceRect1 = (result.FaceRectangles[0] as Number).toInt()
        var faceRect2 = (result.FaceRectangles[1] as Number).toInt()
        var faceRect3 = (result.FaceRectangles[2] as Number).toInt()
        var faceRect4 = (result.FaceRectangles[3] as Number).toInt()

        // FaceRectangles is read as x, y, width, height in image pixels; for example 100, 50, 200,
        // 300 gives the rect from (100,50) to (300,350).
        faceRect.set(faceRect1.toFloat(), faceRect2.toFloat(), (faceRect1 + faceRect3).toFloat(), (faceRect2 + faceRect4).toFloat())

        val transformDimens = RectF()

        // For video, canvasBox itself is rescaled around its centre to the image's aspect ratio
        // and stays changed for the rest of the method. For images, the image is fitted inside the
        // unchanged canvas.
        if (useVideoKits) {
            val scale = PointF()
            calcScaleFactor(Size2D(imageBox), Size2D(canvasBox), scale)

            val canvasMap = Matrix()
            canvasMap.setScale(scale.x, scale.y, canvasBox.centerX(), canvasBox.centerY())
            canvasMap.mapRect(canvasBox)

            transformDimens.set(canvasBox)
        }
        else {
            PointUtils.fitSizeInside(com.selnelio.tools.motion.Size2D(imageBox), com.selnelio.tools.motion.Size2D(canvasBox), transformDimens)
        }

        // 以下是预览区写真成像区域的映射
        // 留白比例 25%
        val marginRatio = 0.25f
        val margin = (canvasBox.width() * marginRatio).toInt()

        // 成像区域 box 只留白左右两边
        transformBox.set(canvasBox)
        transformBox.inset(margin.toFloat(), 0f)

        // 成像区域居中后整体向下偏移
        transformBox.offset(0f, canvasBox.height() * marginRatio)

        // Face edges become fractions of the image size, which are then multiplied by the fitted
        // dimensions to place the face in canvas coordinates.
        val top = faceRect.left / imageBox.width()

        val left = faceRect.top / imageBox.height()

        val right = faceRect.right / imageBox.width()

        val bottom = faceRect.bottom / imageBox.height()

        val faceBounds = RectF()
        val wid = transformDimens.width()
        val het = transformDimens.height()
        faceBounds.set(top * wid, left * het, right * wid, bottom * het)
        faceBounds.offset(transformDimens.left, transformDimens.top)

        // 旋转
        val angle = result.PoseList[2].toFloat()
        // 映射
        val fullMap = Matrix()

        // 缩放
        // 计算缩放倍数
        val scale = transformBox.width() / faceBounds.width()
        // Face width is scaled to the framing box width, so a 100 wide face and a 500 wide box
        // give scale 5. Scale and rotation pivot on the canvas centre.
        fullMap.setScale(scale, scale, canvasBox.centerX(), canvasBox.centerY())

        fullMap.postRotate(-angle, canvasBox.centerX(), canvasBox.centerY())
        fullMap.mapRect(faceBounds)

        // 要求的位置离左上角的距离，相对坐标
        val dh = (canvasBox.height() - holder.source.height) / 2
        // dh is zero when canvasBox was not rescaled. The translation puts the top of the mapped
        // face at the framing box top and centres the face horizontally.
        val translateY = transformBox.top + dh - faceBounds.top
        val translateX = transformBox.centerX() - faceBounds.centerX()

        // 平移
        val preMap = Matrix()
        preMap.setScale(scale, scale, canvasBox.centerX(), canvasBox.centerY())
        preMap.postRotate(-angle, canvasBox.centerX(), canvasBox.centerY())
        preMap.postTranslate(translateX, translateY)

        holder.preMatrix.set(preMap)
        val preTransformer: Transformer = holder.preTransformer
        // Reset first so that earlier transforms do not pile up. The translation is given in units
        // of half the canvas size, so 250 px on a 1000 px wide canvas becomes 0.5.
        preTransformer.reset()
        preTransformer.scale(scale, scale)
        preTransformer.addRotation(-angle)
        preTransformer.translate(translateX / (canvasBox.width() / 2), translateY / (canvasBox.height() / 2))
    }


    fun handleDetectResult(downloadFilePath: String, sourceHolder: TplSourceHolder<*>, result: SingleEffectTaskResultGroupEntity)
    {
        // Only the first result entry is used, and nothing changes when the list or that entry's
        // face data is null.
        result.result?.get(0)?.let {
            it.detectFaceResult?.let {
                applyFaceTransform(sourceHolder, downloadFilePath, it)
            }
        }
    }


}
