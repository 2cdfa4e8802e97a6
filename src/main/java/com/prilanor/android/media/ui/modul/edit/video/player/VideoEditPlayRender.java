/*
 * Drives a VideoEditor on its own handler thread for edit preview. The constructor creates that
 * thread and the editor, and the editor calls back through VideoEditorClient. Watermark, cover and
 * lyric-visibility changes go through runOrQueue, while setLyrics calls the editor directly. When
 * a viewer surface appears and rendering is not paused, the surface goes to the callback, and the
 * editor then loads the video path from the stored metadata. Logo-history requests are filled from
 * StickerLogoEditorCache.
 */
package com.prilanor.android.media.ui.modul.edit.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilanor.android.logcat.Logcat;
import com.prilanor.android.media.ui.common.maker.BaseVideoEditRender;
import com.prilanor.android.media.ui.core.player.MediaWrapperPlayer;
import com.prilanor.android.media.ui.modul.edit.video.entity.StickerLogoEditorEntity;
import com.prilanor.android.media.ui.modul.edit.video.helper.StickerLogoEditorCache;
import com.prilanor.android.mediakits.entity.MetaData;

import selnelio.medialib.R;
import selnelio.venus.helper.Hand;
import selnelio.venus.sticker.LogoHistory;
import selnelio.venus.vision.LyricLine;
import selnelio.venus.vision.VideoEditor;
import selnelio.venus.vision.VideoEditorClient;

import java.util.ArrayList;

public class VideoEditPlayRender extends BaseVideoEditRender implements VideoEditorClient {
    private Context context;
    public VideoEditor editor;

    public VideoEditPlayRender(Context context, MediaWrapperPlayer player, @NonNull RenderCallback callback) {
        super(player, null, callback);
        Logcat.forObject(this);
        this.context = context;
        initEditor();
    }

    /**
     * Does nothing, so the player's calls to resume have no effect here.
     */
    public void resume() {
    }

    private void clearWatermark() {
        // Clears the watermark by setting a null bitmap with zero size and zero margin.
        editor.setWatermark(null, 0, 0);
    }

    private void showLyricLines(boolean show) {
        editor.showLyric(show);
    }

    private void setCoverImage(Bitmap coverBm) {
        editor.setVideoCover(coverBm);
    }

    private void applyWatermark(Bitmap watermarkBm, int iconSize, int iconMargin) {
        editor.setWatermark(watermarkBm, iconSize, iconMargin);
    }

    @Override
    public boolean isRenderReady() {
        return editor.hasRenderSurface();
    }

    @Override
    public void renderSurface(Surface surface) {
        // A null surface is ignored.
        if(surface != null){
            editor.setPreviewSurface(surface);
        }
    }

    public void setWatermark(Bitmap watermarkBm, int iconSize, int iconMargin) {
        runOrQueue(() -> VideoEditPlayRender.this.applyWatermark(watermarkBm, iconSize, iconMargin));
    }

    public void removeWatermark() {
        runOrQueue(() -> VideoEditPlayRender.this.clearWatermark());
    }

    @Override
    public void takeLogoHistory(@NonNull LogoHistory history) {
        // Copies the persisted icon path and two texts into the history the editor supplies. A
        // null entry leaves the history untouched.
        StickerLogoEditorEntity entity = StickerLogoEditorCache.get(context);
        if (entity != null) {
            entity.fillInfo(history);
        }
    }

    @Override
    public void onViewerCreated(@NonNull Surface mesh) {
        // Creation and resume take the same path.
        onViewerResumed(mesh);
    }

    @Override
    public void onViewerResumed(@NonNull Surface mesh) {
        // While paused, the callback is skipped, but the video source is still set on the editor
        // when metadata exists.
        if(!renderPaused){
            if (callback != null) {
                callback.onSurfaceReady(mesh);
            }
        }
        if (meta != null) {
            editor.setVideoSource(meta.path);
        }
    }

    /**
     * Order: destroy the editor, drop queued tasks, then quit the render looper after the messages
     * already due. Once the looper has quit, the thread cannot run queued work again.
     */
    public void release() {
        editor.destroy();
        pendingTasks.clear();
        getRenderHandler().getLooper().quitSafely();
    }

    public void suspend() {
        // Suspends only when rendering is not already paused.
        if(!renderPaused){
            editor.suspend();
        }
    }

    public VideoEditor getEditor() {
        return editor;
    }

    public void initEditor() {
        // The thread and the editor are each created only once, so repeated calls keep the
        // existing ones.
        if (renderHandler == null) {
            renderHandler = Hand.newHandler("VideoEditPlayRender");
        }
        if (editor == null) {
            // The editor gets the delete and rotate-scale button bitmaps, plus the white color,
            // from resources.
            editor = new VideoEditor(this,
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.media_edit_btn_delete),
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.media_edit_btn_rotation_scale),
                    context.getResources().getColor(R.color.white));
        }
    }

    public void showLyric(boolean show) {
        runOrQueue(() -> VideoEditPlayRender.this.showLyricLines(show));
    }

    public void setLyrics(@Nullable ArrayList<LyricLine> lyricLines, long seekStart, long seekEnd, float alignY) {
        // Applied immediately on the calling thread rather than queued through runOrQueue.
        editor.setLyricLines(lyricLines, seekStart, seekEnd);
    }

    public void setCover(Bitmap coverBm) {
        runOrQueue(() -> VideoEditPlayRender.this.setCoverImage(coverBm));
    }
}
