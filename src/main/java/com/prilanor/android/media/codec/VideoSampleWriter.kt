/*
 * Adapter that hands each video sample and its buffer info straight to the encoder's
 * writeVideoSample.
 */
package com.prilanor.android.media.codec

import android.media.MediaCodec
import java.nio.ByteBuffer

internal class VideoSampleWriter constructor(private val encoder: GLEncoder) : (ByteBuffer, MediaCodec.BufferInfo) -> Unit {
    override fun invoke(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        encoder.writeVideoSample(buffer, info)
    }
}
