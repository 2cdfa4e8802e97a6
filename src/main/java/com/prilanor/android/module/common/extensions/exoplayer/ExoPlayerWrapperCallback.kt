/*
 * Maps ExoPlayerCallback operations onto ExoPlayerWrapper's own method names.
 */
package com.prilanor.android.module.common.extensions.exoplayer

import com.prilanor.android.player.exo.ExoPlayerWrapper

private class ExoPlayerWrapperCallback(private val player: ExoPlayerWrapper) :
    ExoPlayerCallback {
    override fun start() {
        player.play()
    }

    override fun pause() {
        player.pausePlayback()
    }

    override fun release() {
        // Playback is stopped before release, in the same order as ExoPlayerViewCallback.release.
        player.stopPlayback()
        player.release()
    }

    override fun isPlaying(): Boolean {
        return player.isPlayingNow()
    }
}
