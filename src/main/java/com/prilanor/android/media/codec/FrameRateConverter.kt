package com.prilanor.android.media.codec

class FrameRateConverter(
    input: Int, output: Int, private val draw: (pts: Long) -> Unit
) {
    // The FrameRate conversion algorithm(from input to output) equivalent to Bresenham's line algorithm.
    private val downscale = input > output
    /**
     * Always at least 1: 60 to 30 or 30 to 60 fps gives 2; equal rates give 1, one draw per frame.
     */
    private val ratio =
        if (downscale) input / output.toFloat() else output / input.toFloat()
    private var accumulator = if (downscale) ratio else 0f
    private var lastTimestamp: Long = 0L
    private var timeDelta: Long = 0L
    private var hasLastFrame = false

    /**
     * With ratio 2 the accumulator alternates 2, 1, so every other frame is drawn, the first
     * included.
     */
    private fun decimateFrame(timestamp: Long) {
        var overFrameCount = accumulator >= ratio
        if (overFrameCount) accumulator -= ratio
        // Decimation of video segment from input to output frame rate
        accumulator += 1
        if (overFrameCount) {
            draw(timestamp)
        }
    }

    private fun upsampleFrame(timestamp: Long) {
        // Up-sampling of video segment from input to output frame rate
        val replicateFrame = accumulator < ratio
        if (replicateFrame) accumulator += 1
        else accumulator -= ratio
        if (replicateFrame) {
            draw(timestamp)
            // At ratio 2 with frames 33 ms apart, frame 33 draws at 33 and 49.
            val offset = (timeDelta / ratio).toLong()
            upsampleFrame(timestamp + offset)
        }
    }

    fun onFrame(timestamp: Long) {
        if (downscale) {
            decimateFrame(timestamp)
        } else {
            // The first frame has no predecessor, so it is drawn as it is
            timeDelta = timestamp - lastTimestamp
            if (!hasLastFrame) draw(timestamp) else upsampleFrame(timestamp)
            lastTimestamp = timestamp
            hasLastFrame = true
        }
    }
}
