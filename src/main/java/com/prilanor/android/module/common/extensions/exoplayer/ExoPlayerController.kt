/*
 * Ties playback to a ViewComponent's visibility. Becoming hidden pauses a playing player, and
 * becoming visible starts it in the way the VisibleStart choice says. Hiding while the activity is
 * finishing releases the player. Every start goes through startIfVisible, which checks the
 * activity and the visibility again before calling start.
 */
package com.prilanor.android.module.common.extensions.exoplayer

import com.prilanor.android.app.core.ComponentCallback
import com.prilanor.android.app.core.Navigation
import com.prilanor.android.app.core.ViewComponent
import com.prilanor.android.module.common.extensions.component.doOnMainIdle

internal class ExoPlayerController(private val start: VisibleStart, private val callback: ExoPlayerCallback) :
    ComponentCallback() {

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) {
            pauseIfPlaying()
        } else {
            // MainIdle defers the start through doOnMainIdle using timeoutMillis, so
            // startIfVisible may run later and must check the state again.
            when (start) {
                is VisibleStart.MainIdle -> component3.doOnMainIdle(start.timeoutMillis, this::startIfVisible)
                is VisibleStart.Immediate -> startIfVisible()
                is VisibleStart.NotNeeded -> {}
            }
        }
    }

    override fun onHide() {
        // Only a finishing activity releases the player; an ordinary hide keeps it, and
        // onVisibilityChanged does the pausing.
        if (component3.theActivity.isFinishing) {
            callback.release()
        }
    }

    private fun startIfVisible() {
        // No start happens unless this component's activity is the same one
        // Navigation.getPreviousActivity() returns.
        if (component3.theActivity != Navigation.getPreviousActivity()) {
            return
        }
        if (!callback.isPlaying() && component3.isVisibleToUser) {
            callback.start()
        }
    }

    private fun pauseIfPlaying() {
        if (callback.isPlaying()) {
            callback.pause()
        }
    }

}
