/*
 * Base class for player event callbacks in which every method is an empty no-op, so a subclass
 * overrides only the events it cares about; LoopRange's listener, for example, handles completion,
 * seeks, pause, resume and play.
 */
package com.prilanor.android.player.exo;

import androidx.annotation.FloatRange;

import com.prilanor.android.player.LoadingState;

public class ExoListener {

    public void onSourceReady() {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onCompleted() {
    }

    public void onError(int code, Exception e) {
    }

    /**
     * The annotation caps progress at 1.0, and it is reported together with the current loading
     * state.
     */
    public void onLoadingProgress(LoadingState state, @FloatRange(to = 1.0) float progress) {
    }

    public void onSeekStarted() {
    }

    public void onBufferStarted() {
    }

    public void onPositionChanged(long position) {
    }

    public void onStalled() {
    }

    public void onResumed() {
    }

    public void onPausedForSeek() {
    }

    public void onReady() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onPaused() {
    }

    public void onDurationChanged(long durationMs) {
    }

    public void onSeekCompleted() {
    }

    public void onSeekTo(long position) {
    }

    public void onPlay() {
    }

    public void onBuffering() {
    }
}
