/*
 * Turns the caller's video clips and image paths into an AuditTask, configures it and starts it,
 * passing the array of paths it reports straight to the given callback. The task receives the
 * output directory, and its segment length and optional frame size are set before start.
 * readMediaInfo separately asks Vision for a file's metadata and copies it into a MediaInfo.
 */
package com.garmemex.app.module.review.media

import androidx.annotation.WorkerThread
import com.prilanor.android.data.Size2D
import com.prilanor.android.data.ValueCallback
import com.prilanor.android.file.FileKits
import selnelio.venus.vision.Vision

/**
 * @see{
 *  视频、图片合规静态审核
 * }
 *
 */
object MediaSourceHelper {

    /**
     * Marked for a worker thread: it creates directories and starts the audit from the calling
     * thread.
     */
    @WorkerThread
    fun auditMedia(
        outputDir: String,
        videos: List<VideoInput>,
        images: List<String>,
        size: Size2D?,
        segmentSeconds: Int,
        callback: ValueCallback<Array<String>>
    ) {
        // The output directory must exist before the task writes results into it.
        FileKits.ensureDirs(outputDir)
        val videoParams: MutableList<AuditTask.VideoParam> = ArrayList<AuditTask.VideoParam>(videos.size)
        val iterator: Iterator<VideoInput> = videos.iterator()
        while (iterator.hasNext()) {
            val video = iterator.next()
            videoParams.add(AuditTask.VideoParam(video.videoPath, video.inPointMs,
                video.outPointMs))
        }
        // Adapts the task's completion listener to the callback, forwarding the paths unchanged.
        val listener = AuditTask.CompletionListener { paths -> callback.onComplete(paths) }
        // outputDir is passed for both directory arguments of the task.
        val task = AuditTask(outputDir, outputDir, videoParams, images, listener)
        task.setSegmentSeconds(segmentSeconds)
        // With a null size no size is set, so the task keeps its own default.
        if (size != null) {
            task.setSize(size.width, size.height)
        }
        task.start()
    }

    fun readMediaInfo(mediaPath: String): MediaInfo {
        // durationMs fills MediaInfo.duration, so duration is in milliseconds.
        val info = Vision.getMediaInfo(mediaPath)
        return MediaInfo(mediaPath, info.width, info.height, info.durationMs, info.rotation,
            info.frameRate, info.videoBitrate, info.audioBitrate, info.frameCount())
    }
}
