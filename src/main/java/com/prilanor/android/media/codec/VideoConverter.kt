/*
 * Re-encodes a video file through GL. A MediaCodec decoder is driven by callbacks: it reads
 * extractor samples, shifts their times by the start time and renders each decoded frame. When the
 * decoder reaches end of stream, it tells the encoder that input is finished. Before the encoder
 * stops, audio samples are fed straight into it. Encoder callbacks turn each written frame's time
 * into progress and finally report success. Errors from the decoder, its thread, the GL thread and
 * the encoder all reach one synchronized handler. Success and failure both end in release.
 */
package com.prilanor.android.media.codec

import android.content.Context
import android.content.res.AssetManager
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import androidx.annotation.FloatRange
import com.prilanor.android.media.gl.EGLManager
import com.prilanor.android.media.gl.GLHandlerThread
import com.prilanor.android.media.gl.program.CommonOESGLProgram
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class VideoConverter private constructor(
    builder: Builder,
    context: Context,
    source: File,
    output: File
) {

    /**
     * Progress runs from 0 to 1. Because release clears the stored callback, nothing is reported
     * after success or error.
     */
    interface Callback {
        fun onProgress(@FloatRange(from = .0, to = 1.0) value: Float)
        fun onError(e: Exception)
        fun onSuccess()
    }

    class Builder constructor(
        context: Context,
        source: File,
        output: File
    ) {
        val context = context.applicationContext
        var height: Int = 0
            private set
        var width: Int = 0
            private set
        var frameRate: Int = 0
            private set
        var bitRate: Int = 0
            private set
        var audioEnabled = true
            private set
        var videoEnabled = true
            private set
        var startTimeUs = 0L
            private set
        var endTimeUs = 0L
            private set
    }

    private val bitRate = builder.bitRate
    private val audioEnabled = builder.audioEnabled
    private val videoEnabled = builder.videoEnabled
    private val metadataRetriever = MediaMetadataRetriever()
    private val converter = Converter(context.assets)
    private val decoder = Decoder(builder.startTimeUs, builder.endTimeUs)
    private var encoder = GLEncoder(EncoderCallback())
    private var reference = AtomicBoolean(false)
    private var callback: Callback? = null

    /**
     * Synchronized so that errors from different callbacks are handled one at a time. Release
     * nulls the callback, so only the first error reaches onError.
     */
    @Synchronized
    private fun error(e: Exception) {
        callback?.onError(e)
        release()
    }

    private fun notifyProgress(progress: Float) {
        callback?.onProgress(progress)
    }

    /**
     * The callback is cleared first so that no later event is reported. A failing retriever
     * release is ignored so the remaining releases still run. The seek position is reset to unset.
     */
    private fun release() {
        callback = null
        try {
            metadataRetriever.release()
        } catch (_: Exception) {}
        decoder.release()
        encoder.release()
        seekTimeUs = -1L
        converter.release()
    }

    private fun completeConversion() {
        callback?.onSuccess()
        release()
    }

    private inner class EncoderCallback : GLEncoder.Callback {

        /**
         * Returns without feeding audio when audio is disabled or no output format is set.
         * Otherwise it writes every audio sample into the encoder and reports 1.0.
         */
        override fun onBeforeStop() {
            // 添加音频sample到编码器
            val audioInfo = decoder.outputFormat
                ?.takeIf { audioEnabled }
                ?: return
            // 写入音频sample
            decoder.feedSamples(audioInfo, encoder::writeAudioSample)
            notifyProgress(1.0F)  // 转换完成
        }

        override fun onStopped() {
            completeConversion() // 编码完成
        }

        override fun onError(e: Exception) {
            error(e)
        }

        override fun onFrameWritten(timeUs: Long) {
            // Progress is the frame time over the clip duration; for example, 2,500,000 us of a
            // 10,000,000 us clip gives 0.25.
            val progress = timeUs / decoder.durationUs.toFloat()
            notifyProgress(progress) // 更新进度
        }
    }

    companion object {
        private const val CODEC_WAIT_TIME_MS = 2000L  // 编解码等待时间
    }

    /**
     * Holds the GL thread and program that draw frames, plus a monitor on which the decoder can
     * wait until notifyEncodeDone clears the pending flag.
     */
    inner class Converter(asset: AssetManager) {

        private inner class Lock {
            var pending: Boolean = false
        }

        private val lock = Lock()
        val glThread = GLHandlerThread("VideoConverter", EGLManager.Builder()
            .configChooser(CommonCodecEGLConfigChooser())
            .build()
        ).apply {
            setErrorHandler(this@VideoConverter::error)
        }

        val glProgram = CommonOESGLProgram(asset)

        /**
         * Returns at once unless a frame is pending. Otherwise it waits up to CODEC_WAIT_TIME_MS
         * and throws if the flag is still set afterwards.
         */
        fun waitForEncode() {
            var timeouted = false
            synchronized(lock) {
                if (!lock.pending) return
                try {
                    (lock as Object).wait(CODEC_WAIT_TIME_MS)
                    timeouted = lock.pending
                } catch (e: InterruptedException) {
                    // Clears the interrupt status and returns without raising the timeout error.
                    Thread.interrupted()
                    return
                }
            }
            if (timeouted) {
                throw RuntimeException("wait encode timeout!")
            }
        }

        /**
         * Clears the pending flag and wakes all waiters, so waitForEncode returns without a
         * timeout.
         */
        fun notifyEncodeDone() {
            synchronized(lock) {
                lock.pending = false
                (lock as Object).notifyAll()
            }
        }

        fun release() {
            glThread.quit()
            glProgram.texture.release()
        }
    }

    /**
     * Seek position shared by all feeds, where -1 means unset. The first video feed stores where
     * its sync seek landed, so that the audio feed starts from the same point.
     */
    private var seekTimeUs = -1L

    inner class Decoder(
        private val startTimeUs: Long,
        private var endTimeUs: Long
    ) : MediaCodec.Callback() {

        private var selectedTrack: Pair<MediaFormat, Int>? = null
        private lateinit var extractor: MediaExtractor
        private lateinit var codec: MediaCodec
        var outputFormat: Pair<MediaFormat, Int>? = null
            private set

        private val thread = object : CodecHandlerThread("VideoConverter-Decoder") {
            override fun onException(e: Exception) {
                error(e)
            }
        }

        /**
         * Synchronously copies one track's samples into block, from the start (or shared seek)
         * position up to endTimeUs. It then sends one empty sample flagged end of stream, reusing
         * the same buffer.
         */
        fun feedSamples(info: Pair<MediaFormat, Int>, block: (ByteBuffer, MediaCodec.BufferInfo) -> Unit) {
            val (format, track) = info
            selectedTrack?.second?.let { extractor.unselectTrack(it) }  // 视频和音频关闭重复选择
            extractor.selectTrack(track)
            selectedTrack = info
            // 批量添加sample
            val realStart = if (seekTimeUs >= 0L) seekTimeUs else startTimeUs
            extractor.seekTo(realStart, MediaExtractor.SEEK_TO_CLOSEST_SYNC)
            // The sync seek can land before startTimeUs, so the actual first video sample time is
            // kept for later feeds.
            if (seekTimeUs <= 0 && format.mime.startsWith("video")) seekTimeUs = extractor.sampleTime

            var lastPts = 0L
            val buffer = ByteBuffer.allocate(format.maxInputSize)
            val info = MediaCodec.BufferInfo()
            while (true) {
                info.offset = 0
                info.size = extractor.readSampleData(buffer, info.offset)
                val pTimeUs = extractor.sampleTime
                // Reading stops at the end of data, at a sample from another track, or after
                // endTimeUs.
                if (info.size < 0) break
                if (track != extractor.sampleTrackIndex) break

                // 如果超过了end时间，则设置结束
                if (pTimeUs > endTimeUs) break

                info.flags = extractor.sampleFlags
                // Times are made relative to the start, and a negative result is lifted to zero
                // with the same offset kept for later samples. Example: with start 1,000,000, a
                // sample at 900,000 gives -100,000, so lastPts becomes 100,000 and that sample
                // gets 0. The next sample, at 933,333, gets 33,333.
                info.presentationTimeUs = pTimeUs - startTimeUs + lastPts
                if (info.presentationTimeUs < 0L) {
                    lastPts = -info.presentationTimeUs
                    info.presentationTimeUs += lastPts
                }
                block(buffer, info)
                extractor.advance()
            }

            info.size = 0
            info.presentationTimeUs = 0
            info.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM
            block(buffer, info)
        }

        val durationUs: Long get() = endTimeUs - startTimeUs

        /**
         * Each resource is released in its own try so that one failure does not skip the rest. The
         * isInitialized checks cover an extractor or codec that was never assigned.
         */
        fun release() {
            thread.quit()
            if (this::extractor.isInitialized) {
                try {
                    extractor.release()
                } catch (e: Exception) {
                }
            }
            if (this::codec.isInitialized) {
                try {
                    codec.stop()
                } catch (e: Exception) {
                }
                try {
                    codec.release()
                } catch (e: Exception) {
                }
            }
        }

        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
            error(e)
        }

        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
            val buffer = codec.getInputBuffer(index)!!
            val sampleSize = extractor.readSampleData(buffer, 0)
            val pts = extractor.sampleTime
            // A read of zero or fewer bytes, or a sample after endTimeUs, ends the input with an
            // empty end-of-stream buffer.
            if (sampleSize <= 0 || pts > endTimeUs) {
                codec.queueInputBuffer(index, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM)
                return
            }
            // 减去开始时间
            codec.queueInputBuffer(index, 0, sampleSize, pts - startTimeUs, extractor.sampleFlags)
            extractor.advance()
        }

        override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
            // Clears the pending flag, then renders the frame to the configured surface with its
            // time in nanoseconds.
            converter.notifyEncodeDone()  // 渲染会后通知
            codec.releaseOutputBuffer(index, info.presentationTimeUs * 1000) // render时间戳等于presentationTimeUs * 1000
            // At end of stream the encoder is told that input is finished. Otherwise this callback
            // blocks in waitForEncode until the flag clears or the wait times out.
            if (info.flags.and(MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                encoder.signalEndOfInput()
            } else {
                converter.waitForEncode()
            }
        }

        override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        }
    }
}
