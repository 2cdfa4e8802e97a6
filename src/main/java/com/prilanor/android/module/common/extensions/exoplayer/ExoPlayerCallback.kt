/*
 * The playback operations that ExoPlayerController drives, so the controller is not tied to one
 * player type.
 */
package com.prilanor.android.module.common.extensions.exoplayer

internal interface ExoPlayerCallback {
    fun start()

    fun pause()

    fun release()

    fun isPlaying(): Boolean
}
