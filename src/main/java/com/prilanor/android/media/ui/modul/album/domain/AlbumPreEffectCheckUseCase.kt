/*
 * Runs two checks on album media before an effect is applied. One decodes a single file and
 * reports whether face counting finds a face. The other passes the URIs of several files to a
 * CloudRenderSourceReviewer and returns its verdict.
 */
package com.prilanor.android.media.ui.modul.album.domain

import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.logcat.Logcat
import com.prilanor.android.media.bitmap.BitmapKits
import com.prilanor.android.media.ui.modul.album.widget.FaceDetector
import com.prilanor.android.media.ui.modul.tpl.v2.cloudrender.CloudRenderSourceReviewer
import com.selnelio.tools.content.MediaFile

class AlbumPreEffectCheckUseCase {
    private val logger = Logcat.obtain("MediaAlbumPreEffect")

    private val sourceReviewer = CloudRenderSourceReviewer()

    suspend fun checkMediaFace(section: ViewComponent, file: MediaFile): Boolean {
        val bitmap = BitmapKits.decodeFile(file.uri, 1920)

       val faceNums = FaceDetector(section.appContext).countFaces(bitmap)
        // Any count below one, including zero, gives false. One face or more gives true.
        return if (faceNums < 1) {
            logger.debug("相册人脸检测结果 : 无人脸")
            false
        } else {
            logger.debug("相册人脸检测结果 : 存在人脸")
            true
        }
    }

    suspend fun checkMediaFaces(
        section: ViewComponent,
        files: List<MediaFile>
    ): Boolean {
        // Only URIs reach the reviewer, in the same order as files, and its Boolean is returned
        // unchanged.
        return sourceReviewer.reviewSources(section, files.map { it.uri }, "")
    }
}
