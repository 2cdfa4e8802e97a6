/*
 * Composites image and video layers, each with an optional effect, over a source video through a
 * render engine and a player, and exports the result to MP4. Layer creation, effect changes,
 * mattes, surface setup and redraws run on one handler thread, posting when called from elsewhere;
 * the layer list and the selected layer are the state those steps share. The first posted
 * setPreviewSurface builds the render context, prepares the player with the source video and
 * creates the textures that layer videos are drawn into. Touches hit-test layers through the
 * engine, then act on the state code it reports for the hit layer. export turns preview controls
 * off until the encoder finishes or the plain trim or copy ends.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selnelio.venus.helper.Hand;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.MediaInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.voice.AudioSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class VideoFusion implements VideoFusionAPI {
    private final VideoFusionPlayer player;

    /** 当前创建的特效图层;*/
    private final LinkedList<VideoFusionLayer> layers;

    /** 选中的特效图层;*/
    private VideoFusionLayer selected;

    /**
     * Handler whose thread runs layer creation, effect changes, surface setup and redraws; its
     * looper is quit in onPlayerReleased, after which posts to it no longer run.
     */
    private final Handler handler;
    private final VideoFusionClient client;
    private final MediaInfo mediaInfo;
    private final VideoDecoration engine;
    /**
     * Texture id arrays created for the player; every array recorded here is deleted in
     * onPlayerReleased, so any new texture must be added here to be freed.
     */
    private final ArrayList<int[]> textures;
    private final int videoType;
    /**
     * Non-null only between the start of a layered export and onVideoCompletion.
     */
    private VideoEncoder encoder;
    /**
     * False while an export runs; play, pause, suspend and setPreviewSurface do nothing in that
     * state.
     */
    private boolean isPreviewState = true;

    /**
     * Layer state codes read from engine.getLayerState; onLayerClick acts only on 1 and 5, while
     * doActionUp finishes the gesture on 1 to 3 and deletes the layer on 8.
     */
    private final int kAction_None = 0;
    private final int kAction_Click_First = 1;
    private final int kAction_Click_Layer_In = 2;
    private final int kAction_Click_Layer_Out = 3;
    private final int kAction_Click_Icon_Lock = 4;
    private final int kAction_Click_Icon_Mute = 5;
    private final int kAction_Click_Icon_Delete = 8;

    public VideoFusion(@NonNull VideoFusionClient client, @NonNull String srcVideo, int videoType, int playerFlag) {
        this.client = client;
        this.layers = new LinkedList<>();
        this.player = new VideoFusionPlayer(this, playerFlag);
        this.engine = new VideoDecoration(videoType);
        this.handler = Hand.newHandler("VideoFusion");
        this.textures = new ArrayList<>(9);
        this.mediaInfo = Vision.getMediaInfo(srcVideo);
        this.videoType = videoType;
    }

    /**
     * Binds the video that the layer's foil effect needs to the foil's source slot: an item
     * already held for that path is shared by raising its count, otherwise a new item is added. A
     * failure is printed and the screen is still redrawn.
     */
    private void addVideoFoil(VideoFusionLayer layer) {
        try {
            VideoFoil foil = engine.getVideoFoil(layer.handle);
            VideoItem item = player.takeVideoItem(foil.filepath);

            if (item != null) {
                item.count += 1;
                engine.setVideoTexture(foil.srcId, item.texId);
                refreshScreen();
            } else {
                item = player.addVideoItem(foil.filepath, false);
                engine.setVideoTexture(foil.srcId, item.texId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            refreshScreen();
        }
    }

    /** 特效目录下存在 config.json 时应用该特效，否则清除图层特效; */
    private void applyEffect(String effectDir, long layerHandle) {
        if (Hand.fileExists((effectDir), "config.json")) {
            engine.applyEffect(layerHandle, effectDir);
        } else {
            engine.applyEffect(layerHandle, null);
        }
    }

    /**
     * A zero handle from the engine means the image could not be used; the client then gets
     * onLayerInvalid and no layer is added. A new layer becomes the selection, and the player
     * rewinds before the layer's effect is applied.
     */
    private void createImageLayer(String filepath,
                                  String effectDir, String categoryId, String effectId) {
        long layerHandle = engine.createImageLayer(filepath);

        if (layerHandle != 0) {
            selected = new VideoFusionLayer(layerHandle, filepath,
                    effectDir, categoryId, effectId, false);
            layers.add(selected);
            player.jumpToStartPoint();
            applyEffect(effectDir, layerHandle);
            client.onLayerCreated(selected);
            refreshScreen();
        } else {
            client.onLayerInvalid(filepath);
        }
    }

    /**
     * Reusing the item already held for the same path raises its count, so one item serves several
     * layers; otherwise an idle slot is taken, and when none is left the player is expanded first.
     */
    private VideoItem createVideoItem(String filepath) throws Exception {
        VideoItem item = player.takeVideoItem(filepath);

        if (item != null) {
            item.count += 1;
            player.jumpToStartPoint();
        } else {
            if (player.hasIdleVideoItem()) {
                item = player.addVideoItem(filepath, true);
            } else {
                // Four textures per expansion, the same size as the foreground set made in
                // setRenderSurface; they are recorded so onPlayerReleased frees them.
                int[] extraTexId = new int[4];
                Hand.createAndroidTexture(extraTexId);
                player.expand(extraTexId);
                textures.add(extraTexId);
                item = player.addVideoItem(filepath, true);
            }
        }

        return item;
    }

    /**
     * A null item or any exception while getting one is reported as onLayerInvalid for the path,
     * and no layer is created.
     */
    private void createVideoLayer(String filepath,
                                  String effectDir, String categoryId, String effectId) {
        try {
            VideoItem item = createVideoItem(filepath);

            if (item != null) {
                makeVideoLayer(filepath, effectDir, categoryId, effectId, item.texId);
            } else {
                client.onLayerInvalid(filepath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            client.onLayerInvalid(filepath);
        }
    }

    /**
     * Called with the encoder's input surface: the engine is detached from the preview and resumed
     * on that surface with false, then the player leaves preview mode and starts playing.
     */
    private void createVideoRenderer(Surface surface) {
        handler.post(() -> {
            engine.suspend();
            engine.resume(surface, false);
            player.setPreviewMode(false);
            player.play();
        });
    }

    /**
     * After removal the most recently added remaining layer becomes the selection and is announced
     * to the client; with no layers left the selection is cleared.
     */
    private void deleteLayer(VideoFusionLayer layer) {
        engine.deleteLayer(layer.handle);
        player.delete(engine, layer);
        layers.remove(layer);
        client.onLayerDeleted(layer);

        if (layers.size() > 0) {
            selected = layers.getLast();
            client.onLayerActivated(selected);
        } else {
            selected = null;
        }
    }

    /**
     * The engine hit-tests the touch point and returns a layer handle; a miss clears the
     * selection. A hit selects the layer, pauses playback and dispatches its state code.
     */
    private void doActionDown(MotionEvent event) {
        long handle = engine.doActionDown(event.getX(), event.getY());
        VideoFusionLayer layer = findFusionLayer(handle);

        if (layer != null) {
            selected = layer;
            player.pause();
            onLayerClick(layer, handle);
        } else {
            selected = null;
        }
    }

    /**
     * Callers reach this only when the selection is non-null and modifiable. One pointer passes
     * its position; two or more pass the first two pointers' positions.
     */
    private void doActionMove(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            float x1 = event.getX();
            float y1 = event.getY();
            engine.doMovePointer1(selected.handle, x1, y1);
        } else {
            float x1 = event.getX(0);
            float y1 = event.getY(0);
            float x2 = event.getX(1);
            float y2 = event.getY(1);
            engine.doMovePointer2(selected.handle, x1, y1, x2, y2);
        }
    }

    /**
     * Only states 1 to 3 finish the gesture in the engine and state 8 deletes the layer; any other
     * state leaves the layer as it is.
     */
    private void doActionUp(VideoFusionLayer layer) {
        int state = engine.getLayerState(layer.handle);

        switch (state) {
            case 1:
            case 2:
            case 3:
                engine.doActionUp(layer.handle);
                refreshScreen();
                break;
            case 8:
                deleteLayer(layer);
                refreshScreen();
                break;
        }
    }

    /**
     * Handle 0 is the engine's miss value and never matches; otherwise a linear scan returns the
     * first layer with that handle, or null.
     */
    private VideoFusionLayer findFusionLayer(long layerHandle) {
        if (layerHandle != 0) {
            for (VideoFusionLayer layer : layers) {
                if (layer.handle == layerHandle) {
                    return layer;
                }
            }
        }

        return null;
    }

    /**
     * Falls back to the newest layer when nothing is selected; getLast throws on an empty list, so
     * callers must check layers first, as the effect path does.
     */
    private VideoFusionLayer getSelectedLayer() {
        return selected == null ? layers.getLast() : selected;
    }

    private boolean isModifiable(VideoFusionLayer layer) {
        return layer != null && engine.isModifiable(layer.handle);
    }

    /**
     * Creates the engine layer bound to the item's texture; on success the layer is selected, its
     * effect applied and the client told before a redraw.
     */
    private void makeVideoLayer(String filepath, String effectDir, String categoryId, String effectId, int srcId) {
        final long layerHandle = engine.createVideoLayer(filepath, srcId);
        if (layerHandle == 0) {
            // Gives back the item reference that createVideoItem took for this path.
            player.delete(filepath);
            client.onLayerInvalid(filepath);
            return;
        }
        selected = new VideoFusionLayer(layerHandle, filepath, effectDir, categoryId, effectId, true);
        layers.add(selected);
        applyEffect(effectDir, layerHandle);
        client.onLayerCreated(selected);
        refreshScreen();
    }

    /**
     * Runs directly on the handler's thread, otherwise posts, so changes to the layer list stay on
     * that one thread.
     */
    @Override
    public void addImageLayer(@NonNull String filepath, @Nullable String effectDir, @Nullable String categoryId, @Nullable String effectId) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> createImageLayer(filepath, effectDir, categoryId, effectId));
        } else {
            createImageLayer(filepath, effectDir, categoryId, effectId);
        }
    }

    @Override
    public void addVideoLayer(@NonNull String filepath, @Nullable String effectDir, @Nullable String categoryId, @Nullable String effectId) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> createVideoLayer(filepath, effectDir, categoryId, effectId));
        } else {
            createVideoLayer(filepath, effectDir, categoryId, effectId);
        }
    }

    @Override
    public void cancel() {
        player.cancel();
    }

    @Override
    public void destroy() {
        // Posted runnables carry what code 0, so this also drops queued posts before the player is
        // destroyed.
        handler.removeMessages(0);
        player.destroy();
    }

    @Override
    public void doTouchEvent(@NonNull MotionEvent event) {
        // Touches are ignored until at least one layer exists.
        if (layers.isEmpty()) return;

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                doActionCancel();
                break;
            case MotionEvent.ACTION_UP:
                if (selected != null) {
                    doActionUp(selected);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // isModifiable also covers a null selection left by a missed ACTION_DOWN.
                if (isModifiable(selected)) {
                    doActionMove(event);
                    refreshScreen();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                doActionDown(event);
                refreshScreen();
                break;
        }
    }

    /**
     * The position is in microseconds, the unit seekTo converts to.
     */
    void drawFrame(long positionUS) {
        engine.drawFrame(positionUS);
    }

    @Override
    public void export(@NonNull IMakerClient client, @NonNull String outputMp4) {
        // Ignored until the player is ready; from here preview controls are off and playback is
        // paused.
        if (!player.isReady()) return;
        isPreviewState = false;
        player.pause();

        // With layers, frames are rendered again into an encoder whose surface callback moves the
        // engine onto it; audio built by the player from the source info, duration and frame rate
        // are set before start.
        if (layers.size() > 0) {
            AudioSource audioSource = player.makeAudioSource(mediaInfo);
            encoder = Hand.newVideoEncoder(client, surface -> createVideoRenderer(surface), makeVideoSize(), outputMp4);
            encoder.setAudioSource(audioSource);
            encoder.setVideoDuration(player.getVideoDurationMs());
            encoder.setVideoFrameRate(mediaInfo.frameRate);
            encoder.setVideoDefinition(true);
            encoder.start();
        } else {
            // Without layers nothing needs compositing: on the handler thread the source is
            // trimmed when it runs longer than the player's duration, otherwise copied, with
            // client callbacks around it. The finally block turns preview controls back on after
            // success or failure.
            handler.post(() -> {
                try {
                    client.makeStarted();
                    long trimEndUS = player.getVideoDurationMs();
                    if (mediaInfo.durationMs > trimEndUS) {
                        VideoTransfer.export(mediaInfo.filepath, outputMp4, trimEndUS);
                    } else {
                        Hand.copyFile(outputMp4, mediaInfo.filepath);
                    }
                    client.makeCompleted(outputMp4);
                } catch (Exception e) {
                    client.makeException(e);
                } finally {
                    isPreviewState = true;
                }
            });
        }
    }

    @Override
    public @Nullable VideoFusionLayer getActivatedLayer() {
        return selected;
    }

    @Override
    public int getLayerCount() {
        return layers.size();
    }

    @Override
    public @NonNull List<VideoFusionLayer> getLayerList() {
        // Returns the internal list itself, not a copy, so changes made through it alter this
        // renderer's layers.
        return layers;
    }

    @Override
    public @NonNull MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    @Override
    public long getPositionMills() {
        return player.getPositionMills();
    }

    @Override
    public int getVideoCount() {
        return player.getVideoCount();
    }

    @Override
    public boolean hasRenderContext() {
        return engine.isAvailable() && engine.hasRenderContext();
    }

    @Override
    public boolean hasRenderSurface() {
        return engine.isAvailable() && engine.hasRenderSurface();
    }

    @Override
    public boolean hasVideoLayer(String filepath) {
        // Checks presence only; unlike createVideoItem it does not raise the item's count.
        return player.takeVideoItem(filepath) != null;
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    void onPlayerReleased() {
        // Posted so it runs after queued work: deletes every recorded texture array, clears
        // layers, destroys the engine, then quits the looper safely so later posts never run.
        handler.post(() -> {
            for (int[] ints : textures) {
                Hand.deleteTexture(ints);
            }
            layers.clear();
            engine.destroy();
            handler.getLooper().quitSafely();
        });
    }

    void onVideoCompletion(boolean silent) {
        // Acts only during a layered export: turns preview controls back on, passes the silent
        // flag to the encoder, suspends the engine on the handler thread and drops the encoder so
        // a later completion is ignored.
        if (encoder != null) {
            isPreviewState = true;
            encoder.frameCompleted(silent);
            handler.post(engine::suspend);
            encoder = null;
        }
    }

    @Override
    public void pause() {
        if (isPreviewState) {
            player.pause();
        }
    }

    @Override
    public void play() {
        if (isPreviewState) {
            player.play();
        }
    }

    @Override
    public void seekTo(long tms) {
        // Milliseconds are scaled to microseconds, e.g. 1500 ms becomes 1,500,000.
        player.seekTo(tms * 1000);
    }

    @Override
    public void setActionIcon(@NonNull Bitmap delete,
                              @NonNull Bitmap muteOff, @NonNull Bitmap muteOn,
                              @NonNull Bitmap frameOff, @NonNull Bitmap frameOn) {

        // Icons need an existing render context; without one they are dropped with an error log.
        // On the handler thread they are set at once, otherwise posted.
        if (engine.hasRenderContext()) {
            if (Looper.myLooper() == handler.getLooper()) {
                engine.setDeleteIcon(delete);
                engine.setMuteIcon(muteOff, muteOn);
                engine.setLockIcon(frameOff, frameOn);
            } else {
                handler.post(() -> {
                    engine.setDeleteIcon(delete);
                    engine.setMuteIcon(muteOff, muteOn);
                    engine.setLockIcon(frameOff, frameOn);
                });
            }
        } else {
            Log.e(VideoFusion.class.getSimpleName(), "setStateIcon() fail...");
        }
    }

    @Override
    public void setFusionEffect(@NonNull String effectPath, @NonNull String order, @NonNull String label, @NonNull MatteCallback matteCallback) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> applyEffect(effectPath, order, label, matteCallback));
        } else {
            applyEffect(effectPath, order, label, matteCallback);
        }
    }

    @Override
    public void setImageMatte(@NonNull String filepath) {
        // Always posted; applies to whichever layer is selected when it runs, and does nothing if
        // none is.
        handler.post(() -> {
            if (selected != null) {
                engine.setImageMatte(selected.handle, filepath);
                engine.refresh();
            }
        });
    }

    @Override
    public void setPreviewSurface(@NonNull Surface viewer) {
        // Ignored during export; an invalid surface throws on the caller's thread before anything
        // is posted.
        if (isPreviewState) {
            if (viewer.isValid()) {
                handler.post(() -> setRenderSurface(viewer));
            } else {
                throw new IllegalArgumentException("invalid preview surface");
            }
        }
    }

    @Override
    public void setStrokeColor(int index, int color) {
        engine.setStrokeColor(index, color);
    }

    /**
     * The first call builds the render context. It creates one background texture for the source
     * video and four foreground textures for layer videos. Later calls only reattach a surface
     * after suspend. Textures are recorded for release as soon as they are created.
     */
    private void setRenderSurface(Surface viewer) {
        if (engine.hasRenderContext()) {
            if (!engine.hasRenderSurface()) {
                // Reattach path after suspend: preview mode goes on before the engine resumes on
                // the new surface with true and redraws once.
                player.setPreviewMode(true);
                engine.resume(viewer, true);
                engine.refresh();
                client.onViewerResumed(this);
            } else {
                Log.e(VideoFusion.class.getSimpleName(), "preview surface is exist");
            }
        } else {
            // A failure at any step of the first setup is reported through onViewerInvalid instead
            // of being thrown.
            try {
                int[] backgroundTexId = new int[1];
                int[] foregroundTexId = new int[4];
                engine.setSurface(viewer, Hand.isRecordable());
                Hand.createAndroidTexture(backgroundTexId);
                Hand.createAndroidTexture(foregroundTexId);
                textures.add(backgroundTexId);
                textures.add(foregroundTexId);
                player.prepare(mediaInfo, backgroundTexId[0]);
                player.expand(foregroundTexId);
                engine.setBackground(mediaInfo.width, mediaInfo.height);
                engine.setBackgroundTexture(backgroundTexId[0]);
                client.onViewerCreated(this);
            } catch (Exception e) {
                client.onViewerInvalid(e);
            }
        }
    }

    @Override
    public void suspend() {
        // Pauses and drops pending posts first, then posts a suspend that only detaches when the
        // engine still holds a surface.
        if (isPreviewState) {
            player.pause();
            handler.removeMessages(0);
            handler.post(() -> {
                if (engine.isAvailable() && engine.hasRenderSurface()) {
                    engine.suspend();
                }
            });
        }
    }

    void updatePlayPosition(double tms) {
        client.onPlayPositionChanged(tms);
    }

    void updatePlayState(boolean isPlaying) {
        engine.setPlayState(isPlaying);
        client.onPlayStateChanged(isPlaying);
    }

    private Size2i makeVideoSize() {
        Size2i videoSize = mediaInfo.showSize();

        // 带遮罩或粒子的视频类型，最终产出宽度折半;
        if (videoType > kVideo_Type_Particle) {
            // Types above kVideo_Type_Particle, the mask and particle-with types, halve the width
            // first: a 1440x1280 source becomes 720x1280.
            videoSize.width /= 2;
        }

        // A 9:16 size maps to 720x1280 at width 720 or more, 540x960 at 544 or less, else
        // 576x1024; 16:9 maps to 1280x720 when height exceeds 576, else 960x540; 1:1 maps to
        // 720x720; any other shape keeps the shown size.
        if (videoSize.isRatio9x16()) {
            // 判断是否竖屏格式;
            if (videoSize.width >= 720) {
                videoSize = new Size2i(720, 1280);
            } else if (videoSize.width <= 544) {
                videoSize = new Size2i(540, 960);
            } else {
                videoSize = new Size2i(576, 1024);
            }
        } else if (videoSize.isRatio16x9()) {
            // 判断是否横屏格式;
            if (videoSize.height > 576) {
                videoSize = new Size2i(1280, 720);
            } else {
                videoSize = new Size2i(960, 540);
            }
        } else if (videoSize.isRatio1x1()) {
            // 判断是否1:1格式;
            videoSize = new Size2i(720, 720);
        } else {
            // 非16:9，9:16，1:1 格式，当做视频原画处理;
        }

        return videoSize;
    }

    /**
     * Most states need nothing here; state 1 announces the layer as activated, and state 5 sets
     * the player's audio mute for the layer from the engine's mute flag.
     */
    private void onLayerClick(VideoFusionLayer layer, long layerHandle) {
        final int action = engine.getLayerState(layerHandle);

        switch (action) {
            case kAction_None:
                break;
            case kAction_Click_First:
                client.onLayerActivated(layer);
                break;
            case kAction_Click_Layer_In:
                break;
            case kAction_Click_Layer_Out:
                break;
            case kAction_Click_Icon_Lock:
                break;
            case kAction_Click_Icon_Mute:
                player.setAudioMute(layer, engine.isVideoMute(layerHandle));
                break;
            case kAction_Click_Icon_Delete:
                break;
        }
    }

    private void refreshScreen() {
        // Posted so the redraw follows queued layer changes; skipped while playing or when the
        // engine is unavailable.
        handler.post(() -> {
            if (engine.isAvailable() && !player.isPlaying()) {
                engine.refresh();
            }
        });
    }

    /**
     * Every path reports onEffectCompleted exactly once. Picking the layer's current effect
     * directory again reports success without reapplying, and the layer's effect fields change
     * only after config.json and the engine layer are both found.
     */
    private void applyEffect(String effectPath, String order, String label, MatteCallback matteCallback) {
        if (layers.isEmpty()) {
            client.onEffectCompleted(label, false);
            return;
        }

        VideoFusionLayer dest = getSelectedLayer();

        if (Hand.isTextNotEquals(dest.effectDir, effectPath)) {
            if (Hand.fileExists(effectPath, "config.json")) {
                if (engine.isLayerExists(dest.handle)) {
                    dest.effectId = label;
                    dest.effectDir = effectPath;
                    dest.categoryId = order;
                    applyEffect(dest, effectPath, matteCallback);
                    client.onEffectCompleted(label, true);
                } else {
                    Log.e("VideoFusion", "applyEffect(): not found dest layer");
                    client.onEffectCompleted(label, false);
                }
            } else {
                Log.e("VideoFusion", "applyEffect(): not found config.json");
                client.onEffectCompleted(label, false);
            }
        } else {
            client.onEffectCompleted(label, true);
        }
    }

    /**
     * The old foil's video item is released before the new effect is applied, since the new effect
     * may bring a foil of its own that is then bound; without one the player rewinds and redraws.
     * A matte request passes the layer's file and engine size to the callback, and adaptive
     * effects resume playback.
     */
    private void applyEffect(VideoFusionLayer dest, String effectPath, MatteCallback matteCallback) {
        player.pause();

        if (engine.hasVideoFoil(dest.handle)) {
            player.delete(engine.getVideoFoil(dest.handle));
        }

        engine.applyEffect(dest.handle, effectPath);

        if (engine.hasVideoFoil(dest.handle)) {
            addVideoFoil(dest);
        } else {
            player.jumpToStartPoint();
            refreshScreen();
        }

        if (engine.isAdviseMatte(dest.handle)) {
            Log.e(VideoFusion.class.getSimpleName(), "advise matte image");
            Size2i dstSize = engine.getLayerSize(dest.handle);
            matteCallback.onImageMatte(dest.filepath, dstSize);
        }

        if (engine.isAdaptive(dest.handle)) {
            player.play();
        }
    }

    private void doActionCancel() {

    }
}
