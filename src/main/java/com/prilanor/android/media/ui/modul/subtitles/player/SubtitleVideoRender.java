/*
 * Adapts the base video-edit renderer to a RollingSubtitle that draws the scrolling subtitle over
 * the video. The subtitle bitmap, location and velocity arrive through post methods that hand each
 * setter to runOrQueue. Viewer events from the RollingSubtitle reach the RenderCallback through
 * postToMain. Viewer creation and resumption both lead to onSurfaceReady, which makes
 * SubtitleVideoPlay push all its values again.
 */
package com.prilanor.android.media.ui.modul.subtitles.player;

import android.graphics.Bitmap;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.maker.BaseVideoEditRender;
import com.prilanor.android.media.ui.core.player.MediaWrapperPlayer;

import selnelio.venus.vision.RollingSubtitle;
import selnelio.venus.vision.SubtitleClient;

public class SubtitleVideoRender extends BaseVideoEditRender implements SubtitleClient {

    private RollingSubtitle rollingSubtitle;
    /**
     * Set by setRenderPaused; while it is true, suspend leaves the RollingSubtitle running.
     */
    private boolean keepRunning;

    public SubtitleVideoRender(MediaWrapperPlayer player, String path, RenderCallback callback) {
        super(player, path, callback);
        Logcat.forObject(this);
        this.keepRunning = false;
        this.rollingSubtitle = new RollingSubtitle(this, path);
    }

    private void notifyMaxSize(int maxSize) {
        callback.onViewerElementMaxSize(maxSize);
    }

    private void notifyResumed(Surface surface) {
        callback.onSurfaceReady(surface);
    }

    private void refreshSubtitle() {
        rollingSubtitle.refresh();
    }

    private void applyLocation(float location) {
        rollingSubtitle.setLocation(location);
    }

    private void applySubtitle(Bitmap bitmap, int width) {
        rollingSubtitle.setSubtitle(bitmap, width);
    }

    private void applyVelocity(float velocity) {
        rollingSubtitle.setVelocity(velocity);
    }

    public void postLocation(float location) {
        runOrQueue(() -> applyLocation(location));
    }

    public void postSubtitle(Bitmap subtitle, int width) {
        runOrQueue(() -> applySubtitle(subtitle, width));
    }

    public void postVelocity(float velocity) {
        runOrQueue(() -> applyVelocity(velocity));
    }

    @Override
    public boolean isRenderReady() {
        return rollingSubtitle.hasRenderSurface();
    }

    @Override
    public void renderSurface(Surface surface) {
        // Attaches a preview surface only when none is set yet; later surfaces are ignored.
        if (surface != null && !rollingSubtitle.hasRenderSurface())
            rollingSubtitle.setPreviewSurface(surface);
    }

    @Override
    public void setRenderPaused(boolean paused) {
        this.keepRunning = paused;
    }

    @Override
    public void onViewerCreated(@NonNull Surface surface) {
        onViewerResumed(surface);
    }

    @Override
    public void onViewerElementMaxSize(int maxSize) {
        // Skipped when no callback exists; otherwise the max size is delivered through postToMain.
        if (callback != null)
            postToMain(() -> notifyMaxSize(maxSize));
    }

    @Override
    public void onViewerResumed(@NonNull Surface surface) {
        if (callback != null)
            postToMain(() -> notifyResumed(surface));
    }

    /**
     * Destroys the RollingSubtitle; SubtitleVideoPlay.release calls this after releasing the base
     * player.
     */
    public void release() {
        rollingSubtitle.destroy();
    }

    public void suspend() {
        if (!keepRunning)
            rollingSubtitle.suspend();
    }

    public RollingSubtitle getRollingSubtitle() {
        return rollingSubtitle;
    }

    public void postRefresh() {
        runOrQueue(this::refreshSubtitle);
    }
}
