/*
 * Connects MediaMonitor hooks to an ExoPlayerView. Leaving fullscreen also stops playback. Both
 * cover hooks hide the view's cover image after the base behaviour runs. Network-state gating is
 * skipped, and a touch starts only a player that is not yet prepared.
 */
package com.prilanor.android.module.common.extensions.exoplayer

import android.view.MotionEvent
import android.view.View
import com.prilanor.android.player.ExoPlayerView
import com.prilanor.android.player.MediaMonitor
import com.prilanor.android.system.NetState

internal open class CommonMediaMonitor(private val exoPlayer: ExoPlayerView): MediaMonitor() {

    override fun exitFullscreenAndStop() {
        exoPlayer.rotateAndFullscreen(false)
        exoPlayer.stop()
    }

    override fun hideCoverOnPrepared() {
        super.hideCoverOnPrepared()
        exoPlayer.ivCover.visibility = View.GONE
    }

    override fun hideCoverOnReset() {
        super.hideCoverOnReset()
        exoPlayer.ivCover.visibility = View.GONE
    }

    /**
     * The action runs at once, whatever the state.
     */
    override fun runOnNetState(state: NetState, action: Runnable) {
        action.run()
    }

    override fun startOnTouch(event: MotionEvent, reStart: Boolean, autoStart: Boolean) {
        // reStart and autoStart are ignored, and a player that is already prepared is left as it
        // is.
        if (!exoPlayer.isPrepared) {
            exoPlayer.prepare()
            exoPlayer.start()
        }
    }
}
