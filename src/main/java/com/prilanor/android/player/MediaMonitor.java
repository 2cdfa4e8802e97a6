package com.prilanor.android.player;

import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.system.NetState;

/**
 * Watches an {@link ExoPlayerView}: each callback does nothing unless overridden.
 */
public abstract class MediaMonitor {

    private ExoPlayerView player;

    public void bindPlayer(ExoPlayerView player) {
        this.player = player;
    }

    @Nullable
    public ExoPlayerView getPlayer() {
        return player;
    }

    public void onInit() {
    }

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onStart() {
    }

    public void onPlay() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onReset() {
    }

    public void onRelease() {
    }

    public void onComplete() {
    }

    public void onError(MediaException e) {
    }

    public void onSeek(long progress) {
    }

    public void onProgress(float progress, long position, long total) {
    }

    public void onBufferStarted() {
    }

    public void onBuffering(boolean isBuffering) {
    }

    public void onLoadingProgress(LoadingState state, float progress) {
    }

    public void onPlayStateChanged(boolean playing) {
    }

    public void onSizeChanged(int width, int height) {
    }

    public void onSurfaceChanged(Surface surface) {
    }

    public void onRotateAndFullscreen(int orientation, boolean fullscreen) {
    }

    public void onExitFullscreen() {
    }

    public void onNetworkAlert(NetState state, Runnable network) {
    }

    public void onClick(@NonNull MotionEvent event, boolean isSingleTapInternal, boolean isDoubleTapInternal) {
    }

    public void onControllerVisible(boolean viewable) {
    }

    /**
     * @return true when this monitor shows its own action view, so the player hides its own
     */
    public boolean onActionViewVisible(boolean enable) {
        return false;
    }
}
