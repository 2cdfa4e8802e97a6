package com.prilanor.android.media.ui.modul.album

import android.app.Application
import android.os.Looper
import com.prilanor.android.media.ui.modul.album.domain.MediaAlbumFileListUseCase
import com.selnelio.tools.content.MediaFile
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The common album's picking: files of the shown bucket picked (one file may be picked more than
 * once), each pick added to the preview strip in order, and a pick taken back from the grid or
 * from the strip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlbumPickListTest {

    private fun file(id: String, type: Int) = MediaFile(id, "$id.jpg", "/sdcard/DCIM/$id.jpg", "Camera", type, 10L,
        100, 100, if (type == 2) 3000L else 0L, 0L, 0L, 0L, "image/jpeg", 0.0, 0.0, 0, false, "", "")

    @OptIn(DelicateCoroutinesApi::class)
    private fun run(block: suspend () -> Unit) {
        var done = false
        GlobalScope.launch(Dispatchers.Unconfined) { block(); done = true }
        val end = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(true, done)
    }

    @Test
    fun picksGoToThePreviewStripAndComeBackOff() {
        val useCase = MediaAlbumFileListUseCase()
        val files = listOf(file("a", 1), file("b", 2))
        run { useCase.submitTargetBucketMediaFileList(files, false) }

        val a = MediaAlbumFileItemBeanOf(files[0], 0)
        val b = MediaAlbumFileItemBeanOf(files[1], 1)
        run {
            useCase.addMediaFileSelect(a, 0, false)
            useCase.addMediaFileSelect(a, 0, false)
            useCase.addMediaFileSelect(b, 1, false)
        }
        assertEquals(listOf("a", "a", "b"), useCase.previewList.map { it.fileId })
        assertEquals(3000L, useCase.previewList[2].mediaDuration)
        assertEquals("/sdcard/DCIM/b.jpg", useCase.previewList[2].mediaFileUrl)

        // taken back on the grid: the earlier pick of that file leaves the strip
        run { useCase.removeMediaFileSelect(a, 0, false) }
        assertEquals(listOf("a", "b"), useCase.previewList.map { it.fileId })

        // taken back on the strip: by its position there
        run { useCase.removePreviewMediaFileSelect(useCase.previewList[1], 1, false) }
        assertEquals(listOf("a"), useCase.previewList.map { it.fileId })
    }

    @Suppress("FunctionName")
    private fun MediaAlbumFileItemBeanOf(file: MediaFile, index: Int) =
        com.prilanor.android.media.ui.modul.album.adapter.MediaAlbumFileItemBean(
            file.id, file.name, file.uri, file.bucket, index, file.type, false, 0, file.duration)
}
