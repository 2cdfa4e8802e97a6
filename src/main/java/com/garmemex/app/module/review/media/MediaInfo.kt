/*
 * Holds a media file's path, frame size, duration and bit-rate figures as read-only values.
 */
package com.garmemex.app.module.review.media

class MediaInfo(
    val uri: String,
    val width: Int,
    val height: Int,
    val duration: Int,
    rotation: Int,
    val fps: Int = 0,
    val bps: Int = 0,
    val abps: Int = 0,
    frameCount: Int = 0
) {

}
