/*
 * Attaches the given decoder as the codec's callback and then configures the codec to render its
 * decoded output onto the surface.
 */
package com.prilanor.android.media.codec

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

internal class DecoderConfigurator constructor(private val decoder: VideoConverter.Decoder, private val vFormat: MediaFormat, private val surface: Surface) : (MediaCodec) -> Unit {

    override fun invoke(codec: MediaCodec) {
        codec.setCallback(decoder)
        codec.configure(vFormat, surface, null, 0)
    }
}
