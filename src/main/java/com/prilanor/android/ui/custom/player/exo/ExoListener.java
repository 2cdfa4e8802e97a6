/*
 * Callback base for ExoPlayerWrapper events, with each method either empty or logging at error
 * level. Subclasses override only the events they need, and the wrapper calls these from its
 * player listeners.
 */
package com.prilanor.android.ui.custom.player.exo;

import androidx.annotation.NonNull;

import com.selnelio.tools.log.Logcat;

public class ExoListener {
    private static final Logcat logger = Logcat.forClass(ExoListener.class);

    public void onTimelineChanged() {

    }

    public void onLoadingChanged(boolean isLoading) {

    }

    public void onPrepared() {

    }

    public void onCompletion() {
        ExoListener.logger.error("onCompletion().");
    }

    public void onReset() {
        ExoListener.logger.error("onReset().");
    }

    public void onVideoSizeChanged(int width, int height) {
        ExoListener.logger.error("onVideoSizeChanged(width: " + width + ", height: " + height + ").");
    }

    public void onRenderedFirstFrame() {
    }

    /**
     * The wrapper passes the ExoPlaybackException type as what for player errors and -1 for
     * IOExceptions raised while loading a source.
     */
    public void onError(int what, @NonNull Exception e) {
        ExoListener.logger.error("onError(code: " + what + ", e: " + e + ").");
    }
}
