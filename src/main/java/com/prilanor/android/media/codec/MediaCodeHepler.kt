package com.prilanor.android.media.codec

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import java.io.IOException

object MediaCodeHepler {
    /**
     * 获取编码器
     * @param format 源格式
     * @param onPreStart 启动前的配置
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createEncoder(format: MediaFormat, onPreStart: (encoder: MediaCodec) -> Unit): MediaCodec {
        val mime = format.mime
        val matchingCodecs: List<MediaCodecInfo> = MediaCodecListInfo.findEncodersForType(mime)

        var codec: MediaCodec? = null
        val suitables = ArrayDeque(matchingCodecs)

        // Candidates are tried in list order. One that fails to create, configure or start is
        // released, and the next is tried.
        while (!suitables.isEmpty()) {
            try {
                val info = suitables.removeFirst()
                "createEncoderByTypeAndStart ${info.name}"
                codec = MediaCodec.createByCodecName(info.name)
                onPreStart(codec)
                codec.start()
                break
            }catch (e: java.lang.Exception) {
                e.printStackTrace()
                kotlin.runCatching {
                    codec?.release()
                }
                codec = null
            }
        }
        // With no hardware candidate, or when every candidate failed, the platform default encoder
        // for the MIME type is used, and its failures propagate to the caller.
        // 查找不到预期编码器
        return codec ?: MediaCodec.createEncoderByType(mime).also {
            onPreStart(it)
            it.start()
        }
    }
}
