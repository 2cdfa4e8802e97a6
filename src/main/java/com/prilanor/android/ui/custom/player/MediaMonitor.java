package com.prilanor.android.ui.custom.player;

import com.selnelio.tools.NetworkState;

/**
 * Watches a {@link KsyPlayerView}: each callback does nothing unless overridden.
 */
public abstract class MediaMonitor {

    public void onInit() {
    }

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onStarted() {
    }

    public void onPaused() {
    }

    public void onStopped() {
    }

    public void onReset() {
    }

    public void onReleased() {
    }

    public void onClose() {
    }

    public void onCompletion() {
    }

    public void onError(MediaException ex) {
    }

    public void onSeekComplete(long currentPosition) {
    }

    public void onProgress(float percent, long currentPosition, long duration) {
    }

    public void onLoadUpdate(boolean unavailable) {
    }

    public void onBufferStateChanged(BufferState bufferState, float percent) {
    }

    public void onCacheStateChanged(CacheState cacheState, int percent) {
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    public void onFullscreenChanged(int orientation, boolean isFullscreen) {
    }

    public void onNetworkAlert(NetworkState type, Runnable action) {
    }

    public void onViewClick(boolean fresh) {
    }

    public void onPadVisibilityChanged(boolean visible) {
    }
}
