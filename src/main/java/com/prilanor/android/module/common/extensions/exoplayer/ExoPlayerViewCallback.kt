/*
 * Forwards ExoPlayerCallback operations to an ExoPlayerView, with only start gated by the optional
 * selection predicate.
 */
package com.prilanor.android.module.common.extensions.exoplayer

import com.prilanor.android.player.ExoPlayerView

internal class ExoPlayerViewCallback(
    private val player: ExoPlayerView,
    private val isSelectedPlayer: (() -> Boolean)? = null
) : ExoPlayerCallback {
    override fun start() {
        // With no predicate every start goes through; with one, start is skipped while it returns
        // false, but pause and release still apply.
        if (isSelectedPlayer == null || isSelectedPlayer.invoke()) {
            player.start()
        }
    }

    override fun pause() {
        player.pause()
    }

    override fun release() {
        player.stop()
        player.release()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }
}
