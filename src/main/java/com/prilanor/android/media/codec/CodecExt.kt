/*
 * Adds Kotlin shortcuts for reading and writing MediaFormat keys and for reading
 * MediaMetadataRetriever metadata. Keys that may be absent (rotation, frame rate, I-frame
 * interval) are read through getIntegerOrDefault, which returns 0 or -1 instead of throwing. The
 * other readers read the key directly. The retriever properties force-unwrap the metadata string
 * and parse it.
 */
package com.prilanor.android.media.codec

import android.media.MediaFormat
import android.media.MediaMetadataRetriever

/**
 * Throws NullPointerException when the bitrate metadata is missing and NumberFormatException when
 * it is not an integer string.
 */
val MediaMetadataRetriever.bitrate: Int
    get() = extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)!!.toInt()

val MediaMetadataRetriever.videoRotation: Int
    get() = extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)!!.toInt()

val MediaFormat.durationUs: Long get() = getLong(MediaFormat.KEY_DURATION)

val MediaFormat.width: Int get() = getInteger(MediaFormat.KEY_WIDTH)

val MediaFormat.height: Int get() = getInteger(MediaFormat.KEY_HEIGHT)

val MediaFormat.mime: String get() = getString(MediaFormat.KEY_MIME)!!

val MediaFormat.rotationDegrees: Int get() = getIntegerOrDefault(MediaFormat.KEY_ROTATION, 0)

/**
 * -1 marks a format that has no frame rate key.
 */
val MediaFormat.frameRate: Int get() = getIntegerOrDefault(MediaFormat.KEY_FRAME_RATE, -1)

val MediaFormat.maxInputSize: Int get() = getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)

/**
 * containsKey is checked first because getInteger throws for a missing key.
 */
fun MediaFormat.getIntegerOrDefault(key: String, defaultValue: Int): Int {
    return if (containsKey(key)) getInteger(key) else defaultValue
}

fun MediaFormat.setBitrate(bitrate: Int) = setInteger(MediaFormat.KEY_BIT_RATE, bitrate)

fun MediaFormat.setColorFormat(colorFormat: Int) = setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)

fun MediaFormat.setFrameRate(frameRate: Int) = setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)

fun MediaFormat.setIFrameInterval(interval: Int) = setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, interval)

val MediaFormat.iFrameInterval: Int
    get() = getIntegerOrDefault(MediaFormat.KEY_I_FRAME_INTERVAL, -1)
