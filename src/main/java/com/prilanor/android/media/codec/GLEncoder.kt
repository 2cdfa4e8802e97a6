/*
 * Writes an MP4 through MediaMuxer in one of two modes. In remux mode, already-encoded video and
 * audio samples are passed in through writeVideoSample and writeAudioSample. In transcode mode,
 * prepare returns an encoder input Surface, and the asynchronous MediaCodec callbacks feed encoded
 * video to the muxer. prepare must run first because it creates the muxer and registers the
 * tracks. End of video stream triggers onBeforeStop, muxer stop and onStopped on the Callback.
 */
package com.prilanor.android.media.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface
import java.io.File
import java.nio.ByteBuffer

class GLEncoder(private val callback: Callback) : MediaCodec.Callback() {
    private lateinit var muxer: MediaMuxer
    /**
     * -1 means no video track is registered yet; onOutputFormatChanged relies on this to add the
     * track only once.
     */
    private var videoTrack = -1
    private var audioTrack = -1
    private lateinit var codec: MediaCodec
    private var surface: Surface? = null

    /**
     * Returns the encoder input Surface only when transcoding with a video format, otherwise null;
     * any existing output file is replaced.
     */
    fun prepare(output: File, transcode: Boolean, videoFormat: MediaFormat?, audioFormat: MediaFormat?): Surface? {
        if (output.exists()) {
            output.delete()
        }
        output.createNewFile()
        muxer = MediaMuxer(output.absolutePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        // When transcoding, the video track is added later, in onOutputFormatChanged, from the
        // encoder's output format.
        if (!transcode && videoFormat != null) {
            videoTrack = muxer.addTrack(videoFormat)
        }

        if (audioFormat != null) {
            audioTrack = muxer.addTrack(audioFormat)
        }

        // With no video, the session ends here: the muxer is started and stopped at once and both
        // stop callbacks fire before null is returned.
        if (videoFormat == null) {
            // 仅有音频从解码端出来,没有视频
            muxer.start()
            callback.onBeforeStop()
            muxer.stop()
            callback.onStopped()
            return null
        }

        videoFormat.let {
            muxer.setOrientationHint(it.rotationDegrees)
        }

        // In remux mode all tracks are already known, so the muxer can start now.
        if (!transcode) {
            muxer.start()
            return null
        }

        // The helper starts the codec right after this block, so setCallback and configure must
        // happen inside it; setCallback comes before configure for asynchronous mode.
        codec = MediaCodeHepler.createEncoder(videoFormat) {
            it.setCallback(this)
            it.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            surface = it.createInputSurface()
        }
        return surface
    }

    /**
     * 取消/销毁
     */
    fun release() {
        // release may run at any stage, so each resource is checked for initialization, and
        // exceptions from stop or release are ignored.
        if (::codec.isInitialized) {
            try {
                codec.stop()
            } catch (e: Exception) {
            }
            try {
                codec.release()
            } catch (e: Exception) {
            }
        }

        if (::muxer.isInitialized) {
          try {
              muxer.release()
          } catch (e: Exception) {
          }
        }
        surface?.let {
            it.release()
        }
    }

    /**
     * 需要转码时，当解码端完成输出，通知编码端
     */
    fun signalEndOfInput() {
        codec.signalEndOfInputStream()
    }

    /**
     * 写入音频采样数据
     */
    fun writeAudioSample(outputBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        muxer.writeSampleData(audioTrack, outputBuffer, bufferInfo)
    }

    /**
     * 写入视频采样数据
     */
    fun writeVideoSample(outputBuffer: ByteBuffer, bufferInfo: MediaCodec.BufferInfo) {
        muxer.writeSampleData(videoTrack, outputBuffer, bufferInfo)

        // With no encoder (remux), end of stream finishes the file here; when transcoding,
        // onOutputBufferAvailable finishes it after releasing the buffer.
        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
            if (!::codec.isInitialized) {
                // 纯转封裹模式，写完直接销毁
                callback.onBeforeStop()
                muxer.stop()
                callback.onStopped()
            }
        } else {
            callback.onFrameWritten(bufferInfo.presentationTimeUs)
        }
    }

    /**
     * Input arrives through the Surface, so no input buffers are filled.
     */
    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) { }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        callback.onError(e)
    }

    //输出数据回调
    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        val outputBuffer = codec.getOutputBuffer(index)!!
        // An empty buffer is not written, but its end-of-stream flag is still handled below.
        if (info.size > 0) {
            writeVideoSample(outputBuffer, info)
        }
        codec.releaseOutputBuffer(index, false)
        if (info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
            callback.onBeforeStop()
            codec.flush()
            muxer.stop()
            callback.onStopped()
        }
    }

    /**
     * 转码情况下的，写入封裹器前的信息调整
     */
    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        // Only the first format change adds the track and starts the muxer; later ones are
        // ignored.
        if (videoTrack != -1) return
        videoTrack = muxer.addTrack(format)
        muxer.start()
    }

    interface Callback {
        fun onBeforeStop()
        fun onError(exception: Exception)
        fun onFrameWritten(timeUs: Long)
        fun onStopped()
    }
}
