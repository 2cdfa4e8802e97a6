/*
 * Holds serializable settings for compressing a bitmap: a byte target, first and per-step quality
 * and scale factors, a base dimension, the output path and the compress format. The format is
 * stored as an Int ordinal, and reparams() clamps the numeric fields into fixed ranges.
 */
package com.prilanor.android.media.bitmap.compress

import android.graphics.Bitmap

import java.io.File
import java.io.Serializable

import kotlin.math.max
import kotlin.math.min

data class CompressParams(
        @JvmField var compressedBytes: Long = 1024 * 1024 * 100, // 100M
        @JvmField var firstQuality: Float = 0.9f,
        @JvmField var stepQuality: Float = 0.9f,
        @JvmField var stepScaled: Float = 0.9f,
        @JvmField var baseDimension: Int = 5000,
        @JvmField val compressVersion: Int = 1,
        private var formatOrdinal: Int = 0
) : Serializable {
    @JvmField
    var compressPath = ""

    var format: Bitmap.CompressFormat
        get() = when (formatOrdinal) {
            1 -> Bitmap.CompressFormat.PNG
            2 -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.JPEG
        }
        set(value) {
            formatOrdinal = value.ordinal
        }

    fun reparams() {
        // Example: a compressedBytes of 5000 is raised to 10240.
        compressedBytes = max(10 * 1024L, compressedBytes)
        firstQuality = min(1f, max(0.1f, firstQuality))
        stepQuality = min(1f, max(0.1f, stepQuality))
        stepScaled = min(1f, max(0.1f, stepScaled))
        baseDimension = min(10000, max(100, baseDimension))
    }

    fun setCompressPath(compressDir: String, compressName: String) {
        compressPath = compressDir + File.separator + compressName
    }
}
